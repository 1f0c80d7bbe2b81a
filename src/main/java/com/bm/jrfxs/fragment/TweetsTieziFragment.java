/*
 * Lists one user's posts by querying condition "5" with that user's id and the inherited page
 * counter. Only responses with the success code are passed to AbsTweetsFragment's dealResult.
 */
package com.bm.jrfxs.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.ab.util.AbJsonUtil;
import com.bm.jrfxs.HttpResult.PostResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.utils.Constant;

@SuppressLint("ValidFragment")
public class TweetsTieziFragment extends AbsTweetsFragment {
    protected String userId;

    public TweetsTieziFragment() {
    }

    /**
     * The id goes into the arguments bundle so that a recreated fragment, built with the no-arg
     * constructor, can read it back in onCreate.
     */
    public TweetsTieziFragment(String userId) {
        super();
        this.userId = userId;
        Bundle args = new Bundle();
        args.putString("userId", userId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getArguments().getString("userId");
    }

    @Override
    protected void getData() {
        params.put("condition", "5");
        params.put("userId", userId);
        params.put("page", page + "");
        httpInstance.post(Constant.HOST_URL + Constant.Code.QUERY, params, new AbsHttpStringResponseListener(getActivity()) {
            @Override
            public void onSuccess(int statusCode, String body) {
                PostResult result = (PostResult) AbJsonUtil.fromJson(body, PostResult.class);
                if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
                    dealResult(result);
                }
            }
        });
    }
}

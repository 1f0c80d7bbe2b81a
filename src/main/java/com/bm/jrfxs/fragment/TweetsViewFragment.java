/*
 * Lists one expert's opinions by querying the all-opinions endpoint with condition "3", that
 * expert's id and the inherited page counter. Successful responses are passed to
 * AbsOpinionFragment's dealResult.
 */
package com.bm.jrfxs.fragment;

import android.os.Bundle;

import com.ab.util.AbJsonUtil;
import com.bm.jrfxs.HttpResult.MyOpinionListResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.utils.Constant;

public class TweetsViewFragment extends AbsOpinionFragment {
    protected String userId;

    public TweetsViewFragment() {
    }

    /**
     * The id is kept in the arguments bundle so it survives recreation through the no-arg
     * constructor, and onCreate reads it back from there.
     */
    public TweetsViewFragment(String userId) {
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
        params.put("condition", "3");
        params.put("expertId", userId);
        params.put("page", String.valueOf(page));
        httpInstance.post(Constant.HOST_URL + Constant.Code.ALL_OPINION_LIST, params, new AbsHttpStringResponseListener(getActivity()) {
            @Override
            public void onSuccess(int statusCode, String body) {
                MyOpinionListResult result = (MyOpinionListResult) AbJsonUtil.fromJson(body, MyOpinionListResult.class);
                // Responses without the success code are dropped here with no further action.
                if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
                    dealResult(result);
                }
            }
        });
    }
}

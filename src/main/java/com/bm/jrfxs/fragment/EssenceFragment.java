/*
 * Fetches essence posts by sending condition "2" and the current page to the query endpoint. It
 * uses the request client, params and page counter inherited from AbsTweetsFragment, and only
 * successful responses reach the inherited dealResult.
 */
package com.bm.jrfxs.fragment;

import com.ab.util.AbJsonUtil;
import com.bm.jrfxs.HttpResult.PostResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.utils.Constant;

/**
 * 
 * <p>
 * Title:EssenceFragment
 * </p>
 * <p>
 * Description:精华帖
 * </p>
 */
public class EssenceFragment extends AbsTweetsFragment {

	@Override
	protected void getData() {
		params.put("condition", "2");
		// The page value is written on every call, so it follows whatever the parent's refresh
		// logic last set.
		params.put("page", String.valueOf(page));
		httpInstance.post(Constant.HOST_URL + Constant.Code.QUERY, params, new AbsHttpStringResponseListener(getActivity()) {

			@Override
			public void onSuccess(int statusCode, String response) {
				PostResult result = (PostResult) AbJsonUtil.fromJson(response, PostResult.class);
				// Responses with any other repCode are dropped here without a callback.
				if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
					dealResult(result);
				}
			}
		});

	}

}

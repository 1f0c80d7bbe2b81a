/*
 * Loads one news item by the inherited id, posting it to the news-info endpoint and handing a
 * successful result to setData. It marks itself, and its collection request, with relation type
 * "7".
 */
package com.bm.jrfxs.activity;

import android.os.Bundle;

import com.ab.util.AbJsonUtil;
import com.ab.util.AbToastUtil;
import com.bm.jrfxs.HttpResult.NewsDetailResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.utils.Constant;

public class NewsDetailActivity extends TopDetailActivity {
	
	@Override
	protected void getData() {
		params.put("id", id);
		httpInstance.post(new StringBuilder(String.valueOf(Constant.HOST_URL)).append(
				Constant.Code.NEWS_INFO).toString(), params,
				new AbsHttpStringResponseListener(this) {
					@Override
					public void onSuccess(int i, String s) {
						NewsDetailResult result = (NewsDetailResult) AbJsonUtil.fromJson(s,
								NewsDetailResult.class);
						if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							// A success code passes the whole result to setData; any other code
							// shows the server message as a toast.
							setData(result);
						} else {
							AbToastUtil.showToast(NewsDetailActivity.this,
									result.getRepMsg());
						}
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		relType = "7";
	}
	
	@Override
	protected void setCollectionParams() {
		super.setCollectionParams();
		// Adds relType "7" on top of whatever the parent class puts in the collection parameters.
		params.put("relType", "7");
	}
	
	@Override
	protected void initTitle(){
		title.setText(R.string.news_detail);
	}
}

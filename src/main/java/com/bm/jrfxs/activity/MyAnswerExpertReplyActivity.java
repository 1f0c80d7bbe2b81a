/*
 * Shows the reply screen with a back arrow that exits, the Q&A title and a right-hand "提交" label.
 */
package com.bm.jrfxs.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.jrfxs.R;

/**
 * 描述：我的提问回复
 */
public class MyAnswerExpertReplyActivity extends BaseTwoActivity {

	private ImageView ivTitleBack;
	private TextView tvTitleRight, tvTitleTop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_myanswer_expert_reply);
		ivTitleBack = (ImageView) findViewById(R.id.iv_title_back);
		ivTitleBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setExit();
			}
		});
		tvTitleRight = (TextView) findViewById(R.id.tv_title_top_right);
		tvTitleRight.setText("提交");
		tvTitleTop = (TextView) findViewById(R.id.tv_title_top);
		tvTitleTop.setText(R.string.myAnswer);
	}
}

/*
 * Sets up the Q&A detail screen: a back arrow that exits, a reply link that opens
 * MyAnswerExpertReplyActivity, and lookups for the title, date, type, question, content and score
 * text views.
 */
package com.bm.jrfxs.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.jrfxs.R;

/**
 * 描述：问答详情
 */
public class MyAnswerExpertDetailsActivity extends BaseTwoActivity {

	private ImageView ivTitleBack;
	private TextView tvTitleTop, tvReply, tvTitle, tvTime, tvType, tvAsk,
			tvContent, tvScore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_myanswer_expert_details);
		ivTitleBack = (ImageView) findViewById(R.id.iv_title_back);
		ivTitleBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setExit();
			}
		});
		tvTitleTop = (TextView) findViewById(R.id.tv_title_top);
		tvTitleTop.setText(R.string.myAnswer);
		tvReply = (TextView) findViewById(R.id.tv_myanswer_expert_reply);
		// The reply screen opens with no extras, so it receives nothing about this question.
		tvReply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startAimActivity(MyAnswerExpertReplyActivity.class);
			}
		});
		// These views are only looked up here; their text comes from the layout.
		tvTitle = (TextView) findViewById(R.id.tv_myanswer_expert_title);
		tvTime = (TextView) findViewById(R.id.tv_myanswer_expert_date);
		tvType = (TextView) findViewById(R.id.tv_myanswer_expert_type);
		tvAsk = (TextView) findViewById(R.id.tv_myanswer_expert_ask);
		tvContent = (TextView) findViewById(R.id.tv_myanswer_expert_content);
		tvScore = (TextView) findViewById(R.id.tv_myanswer_expert_score);
	}


}

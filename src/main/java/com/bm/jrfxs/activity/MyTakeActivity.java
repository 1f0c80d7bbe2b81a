/*
 * Shows the subscription list through a MyMarkFragment and exposes refresh() so other code can
 * make that fragment reload.
 */
package com.bm.jrfxs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.jrfxs.R;
import com.bm.jrfxs.fragment.MyMarkFragment;

/**
 * Hosts the subscription fragment, added into the layout's container, under a fixed title.
 */
public class MyTakeActivity extends BaseTwoActivity {

	private ImageView iv_title_back;
	private TextView tv_title_top;
	private MyMarkFragment markFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_takemy);
		// Added only on first creation, because after recreation the fragment manager restores the
		// fragment, and adding it again would stack a second copy.
		if (savedInstanceState == null)
			getFragmentManager().beginTransaction().add(R.id.frag_my_mark, new MyMarkFragment()).commitNow();
		// commitNow attaches the fragment at once, so this lookup finds it.
		markFragment = (MyMarkFragment) getFragmentManager().findFragmentById(R.id.frag_my_mark);
		init();
		getContent();
	}

	public void refresh() {
		// markFragment is set in onCreate, so refresh works only after onCreate has run.
		markFragment.getData();
	}

	private void init() {
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_title_top = (TextView) findViewById(R.id.tv_title_top);
	}

	private void getContent() {
		tv_title_top.setText("我的订阅");

		iv_title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setExit();
			}
		});

	}

}

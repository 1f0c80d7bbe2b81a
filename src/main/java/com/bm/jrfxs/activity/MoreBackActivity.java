package com.bm.jrfxs.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.bm.jrfxs.R;

public class MoreBackActivity extends BaseTwoActivity{
private Button bt_moreback;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_moreback);
		init();
	}
	private void init()
	{
		bt_moreback = (Button) this.findViewById(R.id.bt_moreback);
		bt_moreback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The only button returns to MainActivity through startAimActivity.
				startAimActivity(MainActivity.class);
			}
		});
		
	}
}

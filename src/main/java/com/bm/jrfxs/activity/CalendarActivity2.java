/*
 * Shows a ViewPager of five CalendarTabView pages and keeps one RadioButton checked across them
 * through updateRadioButton. The title icon opens the date picker, and its result is routed to
 * chooseDateFinish.
 */
package com.bm.jrfxs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.bm.jrfxs.R;
import com.bm.jrfxs.adapter.CalendarTabAdapter;
import com.bm.jrfxs.fragment.CalendarTabView;

import java.util.ArrayList;
import java.util.List;

public class CalendarActivity2 extends TitleBarActivity implements
        View.OnClickListener{
	
	public static final int PICK_DATE = 1;
	
	private List<CalendarTabView> views;
	private ViewPager viewPager;
	
	protected RadioButton oldCheck = null;
	protected RadioButton newCheck = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ac_calendar2, false);
		viewPager = (ViewPager) findViewById(R.id.vp_date);
		initViewPager();
	}
	
	private void initViewPager(){
		views = new ArrayList<CalendarTabView>();
		// Five pages seeded with 1, 8, 15, 22 and 29, one week apart.
		for(int i = 0, len = 5; i < len; i++){
			views.add(new CalendarTabView(this,1 + i*7));
		}
		CalendarTabAdapter adapter = new CalendarTabAdapter(views);
		viewPager.setAdapter(adapter);
	}
	
	/**
	 * The first call only records the button; a later call with a different button unchecks the
	 * previous one and records the new one, while the same button again changes nothing.
	 */
	public void updateRadioButton(RadioButton radioButton){
		if(oldCheck == null){
			oldCheck = radioButton;
			newCheck = radioButton;
		}
		if(radioButton != oldCheck && radioButton != newCheck){
			newCheck = radioButton;
			oldCheck.setChecked(false);
			oldCheck = newCheck;
		}
	}
	
	
	@Override
	protected void initTitle() {
		title.setText(R.string.calendar);
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setImageResource(R.drawable.calendar);
		rightImage.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_right:
			chooseDate();
			break;

		default:
			break;
		}
	}
	
	private void chooseDate(){
		Intent intent = new Intent(this, TimeActivity.class);
		startActivityForResult(intent, PICK_DATE);
	}
	
	private void chooseDateFinish(){
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Matches the picker's request code whatever the resultCode.
		if (requestCode == PICK_DATE) {
			chooseDateFinish();
		}
	}

}

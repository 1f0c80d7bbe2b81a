/*
 * Shows a purchase-record screen with two tabs, each a fragment in a ViewPager, switched either by
 * the two header buttons or by swiping. onCreate looks up the views, loads colours, wires
 * listeners and then attaches the pager adapter. The order matters because getContent and
 * setAdapter use the views found in init. Button clicks and onPageSelected apply the same
 * highlight styling, so the buttons match the visible page whichever way it was reached.
 */
package com.bm.jrfxs.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.jrfxs.MyApplication;
import com.bm.jrfxs.R;
import com.bm.jrfxs.fragment.ProjectFragment;
import com.bm.jrfxs.fragment.TaticsFragment;

/**
 * 类说明 :购买记录
 */
public class MyBuyRecordActivity extends BaseFragmentActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{
	private ImageView iv_title_back;
	private TextView tv_title_top;
	private Button bt_mybuyrecordOverView;
	private Button bt_mybuyrecordearningDynamic;
	protected ViewPager vp_mybuyrecord_details;
	private BuyRecordDetailsAdapter adapter;
	/**
	 * Passed unchanged to the constructors of both tab fragments.
	 */
	private String flag = "1";
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.ac_mybuyrecord);
		init();
		getContent();
		setAdapter();
		// Registers this activity in the application-wide activity_list held by MyApplication.
		MyApplication.getInstance().activity_list.add(this);
	}
	/**
	 * These colours are read once in getContent and stay 0 until then, so button styling depends
	 * on onCreate having run.
	 */
	int colorRed ;
	int colorWhite;
	int colorRedDs;
	private void getContent() {
		colorRed = getResources().getColor(R.color.deepRed);
		colorWhite = getResources().getColor(R.color.white);
		colorRedDs = getResources().getColor(R.color.redOrange);
		tv_title_top.setText("我的购买");
		iv_title_back.setOnClickListener(this);
		bt_mybuyrecordOverView.setOnClickListener(this);
		bt_mybuyrecordearningDynamic.setOnClickListener(this);
		vp_mybuyrecord_details.setOnPageChangeListener(this);
	}
	private void setAdapter() {
		adapter = new BuyRecordDetailsAdapter(getSupportFragmentManager());
		vp_mybuyrecord_details.setAdapter(adapter);
		// With only two pages, a limit of 1 keeps both fragments alive, so switching tabs does not
		// recreate the other one.
		vp_mybuyrecord_details.setOffscreenPageLimit(1);
	}
	private void init() {
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_title_top = (TextView) findViewById(R.id.tv_title_top);
		bt_mybuyrecordOverView = (Button) findViewById(R.id.bt_mybuyrecordOverView);
		bt_mybuyrecordearningDynamic = (Button) findViewById(R.id.bt_mybuyrecordearningDynamic);
		vp_mybuyrecord_details = (ViewPager) findViewById(R.id.vp_mybuyrecord_details);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_title_back:
			setExit();
			break;
		case R.id.bt_mybuyrecordOverView:
			// Builds a fresh adapter before moving to page 0, so the pager drops its current
			// fragments and asks getItem for new ones, which reloads the first tab. The second
			// button skips this step.
			setAdapter();
			// The selected button gets the backred drawable with white text, and the other gets a
			// redOrange background with deepRed text.
			bt_mybuyrecordOverView.setBackgroundResource(R.drawable.backred);
			bt_mybuyrecordearningDynamic.setBackgroundColor(colorRedDs);
			bt_mybuyrecordOverView.setTextColor(colorWhite);
			bt_mybuyrecordearningDynamic.setTextColor(colorRed);
			vp_mybuyrecord_details.setCurrentItem(0);
			break;
		case R.id.bt_mybuyrecordearningDynamic:
			bt_mybuyrecordOverView.setBackgroundColor(colorRedDs);
			bt_mybuyrecordearningDynamic.setBackgroundResource(R.drawable.backred);
			bt_mybuyrecordOverView.setTextColor(colorRed);
			bt_mybuyrecordearningDynamic.setTextColor(colorWhite);
			vp_mybuyrecord_details.setCurrentItem(1);
			break;
		default:
			break;
		}
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			bt_mybuyrecordOverView.setBackgroundResource(R.drawable.backred);
			bt_mybuyrecordearningDynamic.setBackgroundColor(colorRedDs);
			bt_mybuyrecordOverView.setTextColor(colorWhite);
			bt_mybuyrecordearningDynamic.setTextColor(colorRed);
			break;
		case 1:
			bt_mybuyrecordOverView.setBackgroundColor(colorRedDs);
			bt_mybuyrecordearningDynamic.setBackgroundResource(R.drawable.backred);
			bt_mybuyrecordOverView.setTextColor(colorRed);
			bt_mybuyrecordearningDynamic.setTextColor(colorWhite);
			break;
		default:
			break;
		}
	}
	class BuyRecordDetailsAdapter extends FragmentStatePagerAdapter {
		public BuyRecordDetailsAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			// getCount returns 2, so the pager only asks for positions 0 and 1 and the null
			// fallback is not reached.
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = new TaticsFragment(flag);
				break;
			case 1:
				fragment = new ProjectFragment(flag);
				break;
			default:
				break;
			}
			return fragment;
		}
		@Override
		public int getCount() {
			return 2;
		}
	}
}

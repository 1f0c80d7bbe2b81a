/*
 * Builds one radio button per TITLES entry in a scrolling nav bar and a pager with one fragment
 * per entry. It keeps the two in step both ways: checking a button sets the page, and selecting a
 * page checks the button. Each button's id equals its index, so a checked id serves directly as a
 * page number and as a child index. Position 0 is SelfAddFragment; every other position is a
 * WaiHuiFragment that gets its market name through the "title" argument.
 */
package com.ixnovio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bm.jrfxs.R;
import com.ixnovio.fragment.SelfAddFragment;
import com.ixnovio.fragment.WaiHuiFragment;

/**
 * 行情：第一页为自选（SelfAddFragment，标题栏的 hangqing_edit 为它的编辑按钮），其后每个市场一页
 * WaiHuiFragment（参数 title 为市场名）。标签与页面联动；“添加”进入 AddTypeActivity。
 */
public class HangQingActivity extends FragmentActivity implements View.OnClickListener {

	private static final String[] TITLES = { "自选", "自选行情", "全球外汇", "现货黄金", "COMEX", "原油市场",
			"商品市场", "全球股指", "上海金", "天通银", "伦敦金属" };
	private ViewPager viewPager;
	private RadioGroup nav;
	private HorizontalScrollView hsv;
	private View edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.self_hangqing);
		findViewById(R.id.hangqing_back).setOnClickListener(this);
		findViewById(R.id.hangqing_add).setOnClickListener(this);
		edit = findViewById(R.id.hangqing_edit);
		hsv = (HorizontalScrollView) findViewById(R.id.mHsv);
		nav = (RadioGroup) findViewById(R.id.hq_nav_content);
		viewPager = (ViewPager) findViewById(R.id.mViewPager);
		for (int i = 0; i < TITLES.length; i++) {
			RadioButton rb = (RadioButton) getLayoutInflater().inflate(R.layout.self_nav_radiogroup_item, nav, false);
			// 按钮 id 即页码
			rb.setId(i);
			rb.setText(TITLES[i]);
			nav.addView(rb);
		}
		nav.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Setting the page fires onPageSelected, which checks the same id again.
				// RadioGroup ignores a check of the button that is already checked, so the two
				// listeners do not loop.
				viewPager.setCurrentItem(checkedId);
				// Scrolls the bar so the checked button's left edge is at the left of the visible
				// area, as far as the scroll range allows.
				hsv.smoothScrollTo(group.getChildAt(checkedId).getLeft(), 0);
				// 编辑按钮只属于自选页
				edit.setVisibility(checkedId == 0 ? View.VISIBLE : View.INVISIBLE);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				nav.check(position);
			}
		});
		// FragmentPagerAdapter keeps the fragments it creates, so getItem runs only when a
		// position has no fragment yet.
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				if (position == 0) {
					return new SelfAddFragment();
				}
				Fragment fragment = new WaiHuiFragment();
				Bundle args = new Bundle();
				// The market name reaches WaiHuiFragment only through this argument; TITLES[0]
				// never gets here because position 0 returns above.
				args.putString("title", TITLES[position]);
				fragment.setArguments(args);
				return fragment;
			}

			@Override
			public int getCount() {
				// Both the page count and the button count come from TITLES, so each id from 0 to
				// 10 matches a page.
				return TITLES.length;
			}
		});
		// Checked after the adapter is set, so setCurrentItem in the listener runs against a ready
		// pager and the edit button starts out visible.
		nav.check(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hangqing_back:
			finish();
			break;
		case R.id.hangqing_add:
			startActivity(new Intent(this, AddTypeActivity.class));
			break;
		default:
			break;
		}
	}
}

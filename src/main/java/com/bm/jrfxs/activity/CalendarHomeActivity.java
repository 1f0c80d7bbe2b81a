/*
 * Shows the calendar home screen (日历首页). onCreate only sets the calendar_activity layout; no views
 * are bound and no state is loaded there.
 */
package com.bm.jrfxs.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.bm.jrfxs.R;
import com.bm.jrfxs.view.MyHorizontalScrollView;

import java.util.Date;

/**
 * 日历首页
 *
 **/
public class CalendarHomeActivity extends FragmentActivity {
	private int[] day;
	private int toy_Day;
	private int year;
	private int moth;

	private RadioGroup rg_nav_content;

	/**
	 * Package-private key string "day", readable by other classes in the same package.
	 */
	static String ARGUMENTS_DAY = "day";
	public static String ARGUMENTS_LIST = "list";
	/**
	 * Static, so every instance and any other class share one value. It is set once when the class
	 * loads, not each time the activity is created.
	 */
	public static Date curdate = new Date();

	private ImageView selectDate_img;
	private ViewPager viewPager;
	private boolean isppShow = false;
	/**
	 * Public and static, so a single popup reference is shared across all instances of this
	 * activity and with other classes.
	 */
	public static PopupWindow popupwindow;

	/** ViewPager切换的图片索引条的设置  */
	private ImageView iv_nav_indicator; // 动画图片
	private float currentIndicatorLeft = 0f; // 动画图片偏移量
	private LinearLayout rl_nav, top_lay; // 标题欄....可左右滑动的tab欄
	private int indicatorWidth, index; // 动画图片宽度//当前滑动到第几个位置
	private MyHorizontalScrollView horizontalScrollView;

	private LayoutInflater mInflater;
	private String date;

	private String indexDay;// 上次点击的条目，没有的话为0或1//(第一次点击的条目时间)
	private String[] spls;//多条任务，每天多个任务分割处理
	private MyHorizontalScrollView hr;
	private ImageView return_img;
	private int isFist = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_activity);
	}

}

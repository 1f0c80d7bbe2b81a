/*
 * Shows nine market categories as a horizontally scrolling row of radio buttons above a ViewPager
 * whose pages are ADitemFragment instances, each given its title. onCreate sets up the titles,
 * finds the views, builds the buttons and adapter, attaches the listeners and then selects the
 * first tab. The two listeners keep the tabs and pages in step: a swipe clicks the matching
 * button, and a check change slides the indicator under that button, switches the page and scrolls
 * the row. Button IDs equal their indices, and that link ties the tabs to the pages. The return
 * control finishes the activity with result code 200.
 */
package com.ixnovio.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.bm.jrfxs.R;
import com.bm.jrfxs.view.MyHorizontalScrollView;
import com.ixnovio.fragment.ADitemFragment;

/**
 *
 * @see ViewPager + Fragment + RadioGroup + ImageView + HorizontalScrollView
 */
public class ADDHQDefault extends FragmentActivity implements View.OnClickListener {

    /**
     * Bundle key under which each fragment receives its title.
     */
    public static final String ARGUMENTS_NAME = "title";

    private ViewPager viewpager;

    /**
     * 横向滑动的RadioGroup
     */
    private RelativeLayout hq_nav;
    private RadioGroup hq_nav_content;

    private ImageView iv_nav_indicator;
    private MyHorizontalScrollView mHsv;

    private LayoutInflater mInflater;


    /**
     * 返回按钮
     */
    private LinearLayout return_tag;

    //总布局
    private LinearLayout adddef_lay;


    private TabFragmentPagerAdapter mAdapter;

    /**
     * Item宽度
     */
    private int indicatorWidth;

    /**
     * 当前Indicator左边的位置
     */
    private float currentIndicatorLeft = 0f;

    private String[] titles;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Must run before setContentView, since window features cannot be requested once content
        // has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_adddefault);
        // Titles must exist first: initView builds one button per title and the adapter counts
        // pages from them.
        initTitle();
        findViewById();// 查找控件
        initView();// 初始化控件
        setListener();// 事件
        viewpager.setCurrentItem(0);
        ((RadioButton) hq_nav_content.getChildAt(0)).performClick();
        // Offsets the scroll by the left edge of the third button, so at least three titles are
        // required.
        mHsv.scrollTo(0 - ((RadioButton) hq_nav_content.getChildAt(2)).getLeft(), 0);
    }

    private void setListener() {
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Guards against a page index with no matching button.
                if (null != hq_nav_content && hq_nav_content.getChildCount() > position) {
                    ((RadioButton) hq_nav_content.getChildAt(position)).performClick();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        hq_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // checkedId is used as a child index because button IDs equal their indices;
                // getChildAt returns null for an out-of-range index, for example -1 when nothing
                // is checked, so that case is skipped.
                if (hq_nav_content.getChildAt(checkedId) != null) {
                    // Moves the indicator along X only, from the last recorded position to the
                    // left edge of the newly checked button.
                    TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, ((RadioButton) hq_nav_content
                            .getChildAt(checkedId)).getLeft(), 0f, 0f);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);
                    // fillAfter keeps the indicator drawn at the end position, because the
                    // animation does not move the view's layout.
                    animation.setFillAfter(true);

                    iv_nav_indicator.startAnimation(animation);


                    viewpager.setCurrentItem(checkedId);
                    // Recorded as the start point for the next animation.
                    currentIndicatorLeft = ((RadioButton) hq_nav_content.getChildAt(checkedId)).getLeft();
                    // Tabs 0 and 1 scroll to 0 minus the third button's left; later tabs scroll so
                    // they sit where the third button sits. With 270 px buttons laid end to end,
                    // tab 4 (left 1080) gives 1080 - 540 = 540.
                    mHsv.smoothScrollTo(((checkedId > 1) ? ((RadioButton) hq_nav_content.getChildAt(checkedId))
                            .getLeft() : 0) - ((RadioButton) hq_nav_content.getChildAt(2)).getLeft(), 0);
                }
            }
        });
    }

    private void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Each tab is a quarter of the screen width, for example 1080 px gives 270 px, so four
        // tabs fit on screen at once.
        indicatorWidth = dm.widthPixels / 4;
        ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
        cursor_Params.width = indicatorWidth;// 初始化滑动下标的宽
        iv_nav_indicator.setLayoutParams(cursor_Params);

        mHsv.setParam(hq_nav, this);

        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        initNavigationHSV();
        mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(mAdapter);
    }

    private void initNavigationHSV() {
        // Cleared first so building again does not duplicate buttons.
        hq_nav_content.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            RadioButton rb = (RadioButton) mInflater.inflate(R.layout.hq_nav_radiogroup_item, null);
            rb.setId(i);
            rb.setText(titles[i]);
            // Button width equals the indicator width, so the indicator exactly covers one tab.
            rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            hq_nav_content.addView(rb);
        }
    }

    private void findViewById() {
        viewpager = (ViewPager) findViewById(R.id.mViewPager);
        hq_nav = (RelativeLayout) findViewById(R.id.hq_nav);
        hq_nav_content = (RadioGroup) findViewById(R.id.hq_nav_content);
        iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicator);
        mHsv = (MyHorizontalScrollView) findViewById(R.id.mHsv);
        return_tag = (LinearLayout) findViewById(R.id.adddef_return);
        adddef_lay = (LinearLayout) findViewById(R.id.adddef_lay);
        adddef_lay.setBackgroundColor(Color.parseColor("#1d1f21"));
        return_tag.setOnClickListener(this);
    }

    private void initTitle() {
        titles = new String[]{"全球外汇","现货黄金","COMEX","原油市场","商品市场","全球股指","上海金","天通银","伦敦金属"};
    }

    public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * 得到每个页面
         */
        @Override
        public Fragment getItem(int arg0) {
            Fragment ft;

            // Both branches build the same thing: a new ADitemFragment with its title stored under
            // ARGUMENTS_NAME.
            switch (arg0) {
                case 0: {
                    ft = new ADitemFragment();
                    Bundle args = new Bundle();
                    args.putString(ARGUMENTS_NAME, titles[arg0]);
                    ft.setArguments(args);
                    break;
                }
                default: {
                    ft = new ADitemFragment();
                    Bundle args = new Bundle();
                    args.putString(ARGUMENTS_NAME, titles[arg0]);
                    ft.setArguments(args);
                    break;
                }
            }

            return ft;
        }

        /**
         * 页面的总个数
         */
        @Override
        public int getCount() {
            // Matches the number of buttons, so every tab has a page.
            return titles.length;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // 返回
            case R.id.adddef_return:
                Intent intent = new Intent();
                // Returns result code 200 with an empty intent before closing.
                setResult(200,intent);
                finish();
                break;
        }
    }
}

package com.bm.jrfxs.activity;

import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bm.jrfxs.R;
import com.bm.jrfxs.adapter.SortMenuAdapter;
import com.bm.jrfxs.fragment.MarkRecommendFragment;
import com.bm.jrfxs.fragment.MyMarkFragment;
import com.bm.jrfxs.view.SlidingTabView;

import java.util.ArrayList;
import java.util.List;

/**
 * Two tabs: index 0 holds my marks and index 1 holds recommendations. The search box and both
 * right-hand icons apply only to index 1.
 */
public class MarkManageActivity extends TitleBarActivity implements
        ViewPager.OnPageChangeListener, OnClickListener, OnItemClickListener {

    private SlidingTabView slidingTabView;

    private List<String> titles;

    private List<Fragment> fragments;

    private int[] titleResIds = {R.string.my_mark, R.string.mark_recommend};

    private MyMarkFragment markFragment;

    private MarkRecommendFragment recommendFragment;

    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The sliding view must exist before it is added as content and before the page listener
        // is attached.
        initSlidingView();
        addContentView(slidingTabView, false);
        slidingTabView.setOnPageChangeListener(this);

        initPopupWindow();

        rightImage.setOnClickListener(this);
        rightImage2.setOnClickListener(this);
    }

    private void initSlidingView() {
        slidingTabView = new SlidingTabView(this);

        // Titles and fragments are paired by index, so titleResIds and initTabFragment must list
        // tabs in the same order.
        initTabTitle();
        initTabFragment();
        slidingTabView.addItemViews(titles, fragments);
    }

    private void initTabFragment() {
        fragments = new ArrayList<Fragment>();
        markFragment = new MyMarkFragment();
        fragments.add(markFragment);
        recommendFragment = new MarkRecommendFragment();
        fragments.add(recommendFragment);
    }

    private void initTabTitle() {
        titles = new ArrayList<String>();
        for (int titleResId : titleResIds) {
            titles.add(getString(titleResId));
        }
    }

    @Override
    protected void initTitle() {
        title.setText(R.string.mark_manage);
        rightImage.setImageResource(R.drawable.suosuo);
        int padding = (int) getResources().getDimension(R.dimen.element_margin_10);
        rightImage.setPadding(padding, padding, 0, padding);
        rightImage2.setImageResource(R.drawable.liebiao);
        input.setHint(R.string.search_expert);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Tab 1 shows the search controls, clears old search text and reloads recommendations. Any
        // other tab hides them and reloads my marks.
        if (arg0 == 1) {
            rightImage.setVisibility(View.VISIBLE);
            rightImage2.setVisibility(View.VISIBLE);
            input.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
            input.setText("");
            recommendFragment.getData();
        } else {
            markFragment.getData();
            title.setVisibility(View.VISIBLE);
            input.setVisibility(View.GONE);
            rightImage.setVisibility(View.GONE);
            rightImage2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_right:
                searchExpert();
                break;
            case R.id.iv_right2:
                // The list icon toggles the sort popup open or closed.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAsDropDown(rightImage2, 0, 0);
                }
                break;
        }
    }

    public void refreshMarkRecommend() {
        recommendFragment.getData();
    }

    public void refreshMyMark() {
        markFragment.getData();
    }

    private void searchExpert() {
        // Params are cleared first so that an earlier sort choice does not carry into the search.
        recommendFragment.clearParams();
        recommendFragment.searchExpert(input.getText().toString());
    }

    private void initPopupWindow() {
        View view = View.inflate(this, R.layout.v_list_view, null);
        ListView lvListView = (ListView) view.findViewById(R.id.lv_list_view);
        lvListView.setAdapter(new SortMenuAdapter(this));
        lvListView.setOnItemClickListener(this);

        int height = (int) getResources().getDimension(R.dimen.pop_height);
        int width = (int) getResources().getDimension(R.dimen.pop_width);
        popupWindow = new PopupWindow(view, width, height);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Params are cleared before every sort choice. Positions outside 0 to 3 only clear them.
        recommendFragment.clearParams();
        switch (i) {
            // Rows 0 and 1 sort by subscriptions and rows 2 and 3 sort by grade, each as Zheng
            // then Dao.
            case 0:
                recommendFragment.subscribeZhengOrder();
                break;
            case 1:
                recommendFragment.subscribeDaoOrder();
                break;
            case 2:
                recommendFragment.gradeZhengOrder();
                break;
            case 3:
                recommendFragment.gradeDaoOrder();
                break;
        }
        // The popup closes after any row is chosen.
        popupWindow.dismiss();
    }
}

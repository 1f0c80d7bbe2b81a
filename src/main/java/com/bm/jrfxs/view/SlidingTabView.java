/*
 * Gives every instance the same look: a pager that keeps up to 31 pages off screen, deep red tab
 * text, white for the selected tab, and fixed backgrounds for each tab and the tab row. Both
 * constructors end in initTabView, right after the superclass constructor returns.
 */
package com.bm.jrfxs.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ab.view.sliding.AbSlidingTabView;
import com.bm.jrfxs.R;

/**
 *
 * @Description: 主界面tab控件
 * 
 */
public class SlidingTabView extends AbSlidingTabView {

    public SlidingTabView(Context context) {
        this(context, null);
    }

    public SlidingTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTabView();
    }

    private void initTabView() {
        // 设置ViewPager的缓存界面数
        getViewPager().setOffscreenPageLimit(31);
        // 设置Tab样式
        // 字体颜色
        setTabTextColor(getResources().getColor(R.color.deepRed));

        // 选中颜色
        setTabSelectColor(0xFFFFFFFF);

        // Tab的背景图片
        setTabBackgroundResource(R.drawable.tab_bg);

        // Tab布局的背景图片
        setTabLayoutBackgroundResource(R.color.background_color);
    }
}

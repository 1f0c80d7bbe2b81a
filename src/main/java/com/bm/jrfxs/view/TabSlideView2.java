/*
 * Declares a LinearLayout with protected fields for a radio group, a pager, a button list and a
 * selector list, but its constructors only call the LinearLayout constructor and leave all four
 * fields null.
 */
package com.bm.jrfxs.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

/**
 * 主页模块布局 滑动翻页的页面
 */
public class TabSlideView2 extends LinearLayout {

    protected RadioGroup radioGroup;

    protected ViewPager viewPager;

    /**
     * RadioButton列表
     */
    protected List<RadioButton> radioButtons;

    /**
     * 分隔线、图片 选中状态的list
     */
    protected List<ImageView> selectors;

    /**
     * Passes null attributes so both constructors end in the same superclass call.
     */
    public TabSlideView2(Context context) {
        this(context, null);
    }

    public TabSlideView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}

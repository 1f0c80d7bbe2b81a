/*
 * Builds a vertical layout of three parts: a row of equal-width radio buttons, a 2dp selector
 * strip split into one segment per tab, and a ViewPager. Only the nested Builder can create an
 * instance. It stores the texts, colors and adapter, then create() calls initTabSlideView, which
 * builds the children in that order. Colors and texts are read during that build, so they must be
 * set before create(). Checking a button calls onCheckedChanged, which stores the index in
 * currentCheck; setChecked then moves the pager and shows only that segment, using oldCheck to
 * hide the previous one.
 */
package com.bm.jrfxs.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.bm.jrfxs.R;
import com.bm.jrfxs.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动翻页的页面
 */
public class TabSlideView extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

    protected Context context;

    protected RadioGroup radioGroup;

    /**
     * Stays null until initTabSlideView runs, which is why Builder.setAdapter checks it before
     * passing an adapter on.
     */
    protected ViewPager viewPager;

    protected LinearLayout selectorLayout;

    /**
     * 标题
     */
    protected List<String> tabTexts = null;

    /**
     * 选中字体的颜色
     */
    protected int checkedColor;
    /**
     * 没选中的字体颜色
     */
    protected int normalColor;

    /**
     * RadioGroup的颜色
     */
    protected int radioGroupBackground;

    /**
     * RadioButton列表
     */
    protected List<RadioButton> radioButtons;

    /**
     * 分隔线颜色
     */
    protected int selectorColorResId;

    /**
     * 分隔线、图片 选中状态的list
     */
    protected List<ImageView> selectors;

    /**
     * 分隔线、图片资源
     */
    protected int selectorDrawableResId;

    /**
     * 上一个被选中的元素
     */
    protected int oldCheck;

    /**
     * 当前被选中的元素
     */
    protected int currentCheck;

    /**
     * These constructors are private, so Builder is the only way to get an instance; both chain
     * into the three-argument constructor that sets the defaults.
     */
    private TabSlideView(Context context) {
        this(context, null);
    }

    private TabSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Defaults used when no setter runs before initialization: white unselected text, black
     * checked text, a red selector bar and a transparent tab row. selectorColorResId holds a
     * color value, not a resource ID, and a selectorDrawableResId of -1 means no drawable.
     */
    private TabSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        normalColor = android.graphics.Color.WHITE;
        checkedColor = android.graphics.Color.BLACK;
        radioGroupBackground = android.graphics.Color.TRANSPARENT;
        selectorColorResId = android.graphics.Color.RED;
        selectorDrawableResId = -1;

        // Both start at 0, so the first setChecked shows segment 0 and page 0, matching the button
        // that initRadioButtons checks first.
        oldCheck = 0;
        currentCheck = 0;

    }

    /**
     * 初始化控件
     */
    public void initTabSlideView() {

        // Vertical, so the children appear top to bottom in the order they are added.
        setOrientation(LinearLayout.VERTICAL);

        // The children are created here and not in the constructor, so viewPager, radioGroup and
        // selectorLayout are null before this call.
        selectorLayout = new LinearLayout(context);
        viewPager = new ViewPager(context);
        radioGroup = new RadioGroup(context);
        initTabLayout();
    }

    /**
     * 设置tab布局
     */
    protected void initTabLayout() {

        // 设置RadioGroup
        initRadioGroup();

        // 设置按钮
        initRadioButtons();

        // 设置选择器
        initTabSelector();

        // Added last, so the pager sits below the tab row and the selector strip; initRadioGroup
        // and initTabSelector each add their own container, so the order of the three calls above
        // fixes the vertical layout.
        addView(viewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Needs the selectors list built by initTabSelector; with currentCheck at 0 it selects
        // page 0 and shows the first segment.
        setChecked();

        // The listener is attached after initRadioButtons has already checked button 0, so that
        // first check does not reach onCheckedChanged; setChecked above sets up the initial state
        // instead.
        radioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * 切换到当前选中的页面，并显示对应的选择器
     */
    protected void setChecked() {

        // Passing false jumps to the page without the smooth scroll animation.
        viewPager.setCurrentItem(currentCheck, false);
        // Hides the old segment before showing the new one, so on the first call, when both
        // indices are 0, segment 0 still ends up visible.
        selectors.get(oldCheck).setVisibility(INVISIBLE);
        selectors.get(currentCheck).setVisibility(VISIBLE);

        // Remembered so the next change knows which segment to hide.
        oldCheck = currentCheck;
    }

    /**
     * 初始化RadioGroup，设置布局方式为横向，内边距为10dp
     */
    protected void initRadioGroup() {
        // RadioGroup
        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        // The color is read once here, so changing radioGroupBackground after initialization does
        // not repaint the row.
        radioGroup.setBackgroundColor(radioGroupBackground);
        // RadioGroup在主视图中的层级
        addView(radioGroup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Converts 10dp to pixels for the current screen density and uses it on all four sides.
        int padding = DensityUtils.dip2px(context, 10);
        radioGroup.setPadding(padding, padding, padding, padding);
    }

    /**
     * 创建字体颜色列表
     */
    protected ColorStateList createColorList() {
        // ColorStateList uses the first state set that matches, and the empty set matches
        // everything, so it must come second: checked buttons get checkedColor and all others get
        // normalColor.
        int[] colors = new int[] { checkedColor, normalColor };
        int[][] states = new int[2][];
        states[0] = new int[] { android.R.attr.state_checked };
        states[1] = new int[] {};

        return new ColorStateList(states, colors);
    }

    /**
     * 初始化层阵的小标记
     */
    protected void initTabSelector() {
        selectorLayout.setOrientation(LinearLayout.HORIZONTAL);

        // tabTexts is non-null here because initRadioButtons runs first and throws on null; one
        // segment is made per tab.
        int len = tabTexts.size();
        selectors = new ArrayList<ImageView>();
        for (int i = 0; i < len; i++) {
            ImageView v = new ImageView(context);
            // A selectorDrawableResId of -1 means no drawable was set, so the segment is painted
            // with the plain color in selectorColorResId.
            if (selectorDrawableResId == -1) {
                v.setBackgroundColor(selectorColorResId);
            } else {
                v.setBackgroundResource(selectorDrawableResId);
            }

            // 加入一个脏控件
            Spinner s = new Spinner(getContext());
            ((View) v).setVisibility(INVISIBLE);

            // Zero width with weight 1 splits the strip equally, so each segment lines up under
            // its equal-width radio button.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            selectorLayout.addView(v, params);
            selectors.add((ImageView) v);
        }
        // The strip is a fixed 2dp tall and spans the full width.
        addView(selectorLayout, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 2));

    }

    /**
     * 初始化RadioButton
     */
    protected void initRadioButtons() {
        // An empty list passes this check but fails later at radioButtons.get(0) with an index
        // error.
        if (tabTexts == null)
            throw new NullPointerException("the tab text list is null," +
                    " please override beforeInitLayout() function and set a list");

        radioButtons = new ArrayList<RadioButton>();

        int len = tabTexts.size();

        for (int i = 0; i < len; i++) {
            String s = tabTexts.get(i);

            // The cast requires the root of tab_radio_button to be a RadioButton.
            RadioButton radioButton = (RadioButton) inflate(context, R.layout.tab_radio_button, null);

            radioButton.setGravity(Gravity.CENTER);// 设置文字居中显示
            radioButton.setText(s);
            // The ID is the list index; onCheckedChanged uses it directly as both the page index
            // and the selector index.
            radioButton.setId(i);

            RadioButton finalRadioButton = radioButton;
            // Each button gets a color list built from the colors current at this moment, so
            // setTextColor after creation does not affect it.
            finalRadioButton.setTextColor(createColorList());

            // Weight 1 with zero width gives every button an equal share of the row, for example a
            // quarter each with four tabs.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1);

            // 将RadioButton设置到RadioGroup的第i列
            // 第一个参数代表控件本身；第二个参数则是用来规定当前控件的布局方式
            radioGroup.addView((View) finalRadioButton, params);
            radioButtons.add(finalRadioButton);
        }

        // Checks the first tab before the listener is attached, so this does not go through
        // onCheckedChanged.
        radioButtons.get(0).setChecked(true);
    }


    /**
     * 设置TabText列表
     *
     * @param t
     *            标签list
     */
    protected void setTabTexts(List<String> t) {
        // Stores the caller's list itself; it must be set before initTabSlideView, which sizes the
        // buttons and selectors from it.
        this.tabTexts = t;
    }

    /**
     * 设置adapter ，通过viewPager实现fragment管理
     *
     * @param adapter
     *            adapter !!注意是V4中的adapter
     */
    protected void setAdapter(PagerAdapter adapter) {
        // viewPager must already exist, so this only works after initTabSlideView.
        viewPager.setAdapter(adapter);
    }


    /**
     * 设置字体颜色
     *
     * @param normalColor
     *            不选中的颜色
     * @param checkedColor
     *            选中的颜色
     */
    protected void setTextColor(int normalColor, int checkedColor) {
        // Read only in createColorList, so it affects only buttons built after this call.
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
    }

    /**
     * 设置 RadioGroup背景颜色
     *
     * @param radioGroupBackground
     *            背景颜色
     */
    protected void setRadioGroupBackground(int radioGroupBackground) {
        this.radioGroupBackground = radioGroupBackground;
    }

    /**
     * 设置选中的颜色
     *
     * @param color
     *            选中的颜色
     */
    protected void setSelectorColor(int color) {
        // Takes a color value, not a resource ID, despite the field name; it is used only while
        // selectorDrawableResId is -1.
        this.selectorColorResId = color;
    }

    /**
     * 设置选中分割线图片
     *
     * @param drawable
     *            分隔线图片资源
     */
    protected void setSelectorDrawable(int drawable) {
        this.selectorDrawableResId = drawable;
    }

    /**
     * 当RadioGroup选中状态改变时 的回调事件
     *
     * @param radioGroup
     * @param checkedId
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // The checked ID equals the button's index because initRadioButtons sets IDs 0 to n-1.
        currentCheck = checkedId;
        setChecked();
    }

    /**
     * 构建器
     *
     */
    public static class Builder {

        private TabSlideView tabSlideView;

        private PagerAdapter adapter;

        public Builder(Context c) {
            tabSlideView = new TabSlideView(c);
        }

        /**
         * 设置tab标题列表
         */
        public void setTabTexts(List<String> t) {
            tabSlideView.setTabTexts(t);
        }

        /**
         * 设置adapter
         */
        public void setAdapter(PagerAdapter adapter) {
            // Before create() the pager does not exist yet, so the adapter is only stored and
            // create() applies it; once the pager exists it is applied at once.
            this.adapter = adapter;
            if (tabSlideView.viewPager != null)
                tabSlideView.setAdapter(adapter);
        }

        /**
         * 设置字体颜色，参照TabSlideView.setTextColor()
         */
        public void setTextColor(int normalColor, int checkedColor) {
            tabSlideView.setTextColor(normalColor, checkedColor);
        }

        /**
         * 设置RadioGroup背景，参照TabSlideView.setRadioGroupBackground()
         */
        public void setRadioGroupBackground(int radioGroupBackground) {
            tabSlideView.setRadioGroupBackground(radioGroupBackground);
        }

        /**
         * 设置选择器颜色（下方滑动表慌的那个色块），参照TabSlideView.setSelectorColor()
         */
        public void setSelectorColor(int color) {
            tabSlideView.setSelectorColor(color);
        }

        /**
         * 设置选择器图片（下方滑动表慌的那个色块），参照TabSlideView.setSelectorDrawable()
         */
        public void setSelectorDrawable(int drawable) {
            tabSlideView.setSelectorDrawable(drawable);
        }

        /**
         * 生成TabSlideView对象，注意，该方法必须在最后执行
         */
        public TabSlideView create() {
            // Builds all views from the values set so far; text and color setters called after
            // this no longer change the built views.
            tabSlideView.initTabSlideView();
            if (adapter != null)
                tabSlideView.setAdapter(adapter);
            return tabSlideView;
        }
    }

}

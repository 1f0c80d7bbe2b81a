/*
 * onCreate sets the bar layout, binds its views and then calls initTitle, so subclasses configure
 * the bar before adding their own content. Every addContentView variant puts the content into
 * ll_main_container and then rescans annotated fields, so those fields are usable only after that
 * call.
 */
package com.bm.jrfxs.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbDialogUtil;
import com.ab.view.ioc.AbIocView;
import com.bm.jrfxs.R;

import java.lang.reflect.Field;

/**
 * 带公共标题栏（ac_titlebar_activity）的页面的基类。标题栏：左边返回图标，中间标题或搜索框，
 * 右边文字和两个图标（默认隐藏，子类在 initTitle 中按需显示）。内容由 addContentView 放入标题栏下方，
 * 之后子类用 @AbIocView 标注的控件字段即被赋值。
 */
public abstract class TitleBarActivity extends BaseTwoActivity {

	protected TextView title;
	protected ImageView rightImage;
	protected ImageView rightImage2;
	protected TextView rightText;
	protected EditText input;
	private LinearLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 先绑定标题栏控件，initTitle 才能设置它们
		setContentView(R.layout.ac_titlebar_activity);
		initViews();
		initTitle();
	}

	private void initViews() {
		title = (TextView) findViewById(R.id.tv_title);
		rightImage = (ImageView) findViewById(R.id.iv_right);
		rightImage2 = (ImageView) findViewById(R.id.iv_right2);
		rightText = (TextView) findViewById(R.id.tv_right);
		input = (EditText) findViewById(R.id.et_search);
		container = (LinearLayout) findViewById(R.id.ll_main_container);
		// The logo acts as the back button and simply finishes the page.
		findViewById(R.id.iv_logo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 设置标题栏
	 */
	protected abstract void initTitle();

	/**
	 * 把布局 layoutResId 放到标题栏下方
	 */
	public void addContentView(int layoutResId) {
		// With container as the root, the layout is attached to it and keeps the layout params
		// declared in its XML.
		LayoutInflater.from(this).inflate(layoutResId, container);
		initIocView();
	}

	/**
	 * 同 addContentView(int)；flag 各页面都传 false，不改变行为。
	 */
	public void addContentView(int layoutResId, boolean flag) {
		addContentView(layoutResId);
	}

	/**
	 * 把 view 放到标题栏下方，占满剩余空间
	 */
	public void addContentView(View view) {
		container.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		initIocView();
	}

	/**
	 * 同 addContentView(View)；flag 各页面都传 false，不改变行为。
	 */
	public void addContentView(View view, boolean flag) {
		addContentView(view);
	}

	/**
	 * 给子类中 @AbIocView(id=…) 标注的字段赋上对应的控件
	 */
	private void initIocView() {
		// Walks from the runtime class up to, but not including, TitleBarActivity, so only
		// subclass fields are bound, including those of intermediate bases such as
		// TopDetailActivity.
		for (Class<?> c = getClass(); c != TitleBarActivity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				AbIocView ioc = field.getAnnotation(AbIocView.class);
				if (ioc != null) {
					try {
						// Needed for private fields; findViewById searches the whole window, so an
						// id that is not yet inflated sets the field to null, and a view of the
						// wrong type makes Field.set throw IllegalArgumentException.
						field.setAccessible(true);
						field.set(this, findViewById(ioc.id()));
					} catch (IllegalAccessException e) {
						// Rethrown unchecked, so a binding failure stops the caller instead of
						// leaving fields unset.
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}

	/**
	 * 显示加载框，由 AbDialogUtil.removeDialog(this) 或 removeDialog() 关闭
	 */
	public void showLoadDialog(String message) {
		AbDialogUtil.showLoadDialog(this, R.drawable.progress_circular, message);
	}

	/**
	 * 关闭加载框
	 */
	public void removeDialog() {
		AbDialogUtil.removeDialog(this);
	}
}

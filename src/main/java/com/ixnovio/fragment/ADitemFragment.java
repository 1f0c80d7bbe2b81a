/*
 * Shows a grid of quote entries for the category named by the "title" argument and lets the user
 * toggle each entry in or out of a saved selection. initData chooses the entry list for that title
 * and opens the "defaulthq" preferences. initFind then marks every entry whose name is in the
 * saved "hqdef" set as checked and attaches a new CheckBoxAdapter to the grid. onCreateView
 * inflates and initialises only the first time and reuses the cached view afterwards. onResume
 * calls initFind again so the grid reflects the stored set. Clicks reach mListener, which rereads
 * the set, adds or removes the clicked name, and writes the whole set back.
 */
package com.ixnovio.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.HQTitleUtil;
import com.bm.jrfxs.bean.HQentity;
import com.ixnovio.adapter.CheckBoxAdapter;
import com.ixnovio.adapter.RealTimeQuotesAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 自选fragment
 * 
 */
public class ADitemFragment extends Fragment {

	private View view;
	private GridView gView;// 网格条目
	private CheckBoxAdapter cbAdapter;// 适配器
	private ArrayList<HQentity> hqentity;// 字段实体类
	protected WeakReference<View> weakView;
	private ArrayList<String> names;// 自选名字
	/**
	 * Refreshed from preferences on every read, so it always mirrors the last committed selection.
	 */
	private Set<String> stringSet;
	private SharedPreferences preferences;// 偏好设置
	private SharedPreferences.Editor editor;// 编辑

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 判断弱引用对象里面是否有值并且值不为空，如果有则进行相关处理
		if (weakView != null && weakView.get() != null) {
			// 获取弱引用的View中的父View对象
			ViewGroup v = (ViewGroup) weakView.get().getParent();
			// A cached view still attached to an old parent is detached first, because adding a
			// view that already has a parent throws IllegalStateException.
			if (v != null) {
				// 将弱引用的View从父View中移除
				v.removeView(weakView.get());
			}
		} else {
			view = inflater.inflate(R.layout.adddefault_fragment, null);
			// 初始化数据
			initData();
			// initFind must follow initData, since it reads the preferences and hqentity that
			// initData sets.
			initFind();
			weakView = new WeakReference<View>(view);
		}

		// The strong reference kept in the view field stops the weak reference from being cleared
		// while the fragment lives, so get() returns the view here.
		return weakView.get();
	}

	@Override
	public void onResume() {
		super.onResume();
		initFind();
	}

	private void initData() {
		// 获取偏好设置
		preferences = getActivity().getSharedPreferences("defaulthq", Context.MODE_PRIVATE);
		editor = preferences.edit();
		String key = getArguments().getString("title");
		hqentity = new ArrayList<>();
		// A title not listed below leaves hqentity as the empty list, so the grid shows no
		// entries.
		switch (key) {
		case "现货黄金":
			hqentity = HQTitleUtil.getXHHJ();
			break;
		case "全球股指":
			hqentity = HQTitleUtil.getQQGZ();
			break;
		case "全球外汇":
			hqentity = HQTitleUtil.getQQWH();
			break;
		case "商品市场":
			hqentity = HQTitleUtil.getSPSC();
			break;
		case "COMEX":
			hqentity = HQTitleUtil.getCOMEX();
			break;
		case "伦敦金属":
			hqentity = HQTitleUtil.getLDJS();
			break;
		case "天通银":
			hqentity = HQTitleUtil.getTTY();
			break;
		case "原油市场":
			hqentity = HQTitleUtil.getYY();
			break;
		case "上海金":
			hqentity = HQTitleUtil.getSHJ();
			break;
		default:
			break;
		}
	}

	private void initFind() {
		// 获取SharedPreferences文件中的值
		stringSet = preferences.getStringSet("hqdef", null);
		// When nothing has been saved yet, names keeps its earlier value, which is null on the
		// first call, and no entry is marked.
		if (stringSet != null) {
			names = new ArrayList<>();
			names.addAll(stringSet);
		}

		if (names != null && names.size() > 0) {
			//数据的双重循环遍历
			for (int i = 0; i < names.size(); i++) {
				String name = names.get(i);
				for (int k = 0; k < hqentity.size(); k++) {
					//如果两个字符串相同，对符合条件的添加选中互动
					if (name.equals(hqentity.get(k).getName())) {
						System.out.println("当前自选的行情有:" + hqentity.get(k).getName());
						hqentity.get(k).setCheck(true);
					}
				}
			}
		}

		gView = (GridView) view.findViewById(R.id.item_gv);
		// A fresh adapter is built on each call, including every onResume, so it picks up the
		// current check flags.
		cbAdapter = new CheckBoxAdapter(hqentity, getActivity(), mListener);
		gView.setAdapter(cbAdapter);
	}

	private RealTimeQuotesAdapter.MyClickListener mListener = new RealTimeQuotesAdapter.MyClickListener() {

		@Override
		public void myOnClick(int position, View v) {
			// 获取保存在SharedPreferences文件中的数据
			stringSet = preferences.getStringSet("hqdef", null);
			if (stringSet != null) {
				names = new ArrayList<>();
				names.addAll(stringSet);
			}
			if (names == null) {
				names = new ArrayList<>();
			}

			v.setSelected(true);
			// 读取条目的位置标记
			((Integer) v.getTag()).intValue();
			// 设置boolean值为true
			boolean isNew = true;
			// 获取实体类中的name字段
			String name = hqentity.get(position).getName();
			//遍历添加到的集合
			for (int i = 0; i < names.size(); i++) {
				// 如果当前取的字段与实体中的字段相同，移除当前位置的值
				if (name.equals(names.get(i))) {
					// Clicking a name already saved removes it. With names [A, B], clicking A
					// leaves [B]. The list comes from a set, so a name appears at most once, and
					// stopping at the first match misses nothing.
					names.remove(i);
					isNew = false;
					break;
				}
			}
			//isNew为true则添加到的集合中
			if (isNew) {
				// A name not yet saved is appended: with [B], clicking C gives [B, C].
				names.add(name);
			}
			// new一个String的集合，将名字添加到其中
			Set<String> set = new HashSet<>();
			// A new HashSet is written instead of changing the one getStringSet returned, because
			// Android requires that returned set not be modified. The HashSet does not keep list
			// order.
			set.addAll(names);
			// 将新的集合保存到SharedPreferences文件中
			editor.putStringSet("hqdef", set);
			// 提交值
			editor.commit();
		}
	};
}

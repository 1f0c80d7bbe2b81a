/*
 * Lets the user pick tags from server-loaded categories shown in an always-expanded two-level
 * list, and returns the choices to the caller. Positions chosen earlier arrive as a "strs" extra
 * and are preselected in the adapter before any data loads. Each resume fetches the categories
 * again and rebuilds the group and child name lists in place; the adapter was given these same
 * lists at construction. On confirm, the selected positions are mapped back to Tag objects from
 * the latest response and sent back with RESULT_OK.
 */
package com.bm.jrfxs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.ab.util.AbJsonUtil;
import com.bm.jrfxs.HttpResult.TagListResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.adapter.AddKindAdapter;
import com.bm.jrfxs.bean.Item;
import com.bm.jrfxs.bean.Tag;
import com.bm.jrfxs.bean.TagCategory;
import com.bm.jrfxs.utils.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 类：AddKindActivity
 * 作用：添加标签界面
 * <p>
 * 类型：一般类
 */
public class AddKindActivity extends TitleBarActivity implements View.OnClickListener, ExpandableListView.OnGroupClickListener {

	private ExpandableListView expandableListView;

	private AddKindAdapter adapter;

	/**
	 * Category names and, for each category, its tag names. Both lists are shared with the
	 * adapter, so they are cleared and refilled rather than replaced.
	 */
	private List<String> group;

	private List<List<String>> child;

	/**
	 * Last category list from the server; positions in the adapter's selection index into it.
	 */
	private List<TagCategory> data;

	private String tags;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tags = getIntent().getStringExtra("strs");
		initExpandListView();
		addContentView(expandableListView);
		data = new ArrayList<TagCategory>();
	}

	private void initExpandListView() {
		expandableListView = new ExpandableListView(this);
		expandableListView.setVerticalScrollBarEnabled(false);
		initData();
		adapter = new AddKindAdapter(this, group, child);
		expandableListView.setAdapter(adapter);
		try {
			// The extra holds pairs like "0,2;1,0", which give the selections (group 0, child 2)
			// and (group 1, child 0). A missing extra or a malformed pair ends parsing in the
			// catch, and pairs already added stay selected.
			String[] sts = tags.split(";");
			for (int i = 0; i < sts.length; i++) {
				String[] strs = sts[i].split(",");
				Item item = new Item();
				item.groupPos = Integer.parseInt(strs[0]);
				item.childPos = Integer.parseInt(strs[1]);
				adapter.select.add(item);
			}
			adapter.notifyDataSetChanged();
		} catch (Exception e) {

		}
		expandableListView.setBackgroundColor(getResources().getColor(R.color.background_color));
		expandableListView.setGroupIndicator(null);
		expandList();
		expandableListView.setOnGroupClickListener(this);
	}

	/**
	 * 展开所有父类Group
	 */
	private void expandList() {
		int count = expandableListView.getCount();
		for (int i = 0; i < count; i++) {
			expandableListView.expandGroup(i);
		}
	}

	private void initData() {
		group = new ArrayList<String>();
		child = new ArrayList<List<String>>();
	}

	@Override
	protected void initTitle() {
		title.setText(R.string.add_tag);
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setImageResource(R.drawable.duihao);
		rightImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_right:
			commit();
			break;

		default:
			break;
		}
	}

	/**
	 * “确认”按钮点击事件
	 */
	private void commit() {
		List<Item> select = adapter.getSelect();
		ArrayList<Tag> tags = new ArrayList<Tag>();
		ArrayList<String> strs = new ArrayList<String>();
		int size = select.size();
		for (int i = 0; i < size; i++) {
			// Until a response arrives, data is empty, so any selection makes this return without
			// sending a result or closing.
			if (select.get(i).groupPos >= data.size()) {
				return;
			}
			tags.add(data.get(select.get(i).groupPos).getTags().get(select.get(i).childPos));
			strs.add(select.get(i).groupPos + "," + select.get(i).childPos);
		}
		Intent intent = new Intent();
		intent.putExtra("data", tags);
		// Each entry is one "group,child" pair, the same form the "strs" extra is parsed from.
		intent.putExtra("5566", strs);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}

	@Override
	protected void onResume() {
		getData();
		super.onResume();
	}

	private void getData() {
		params.put("tag", input.getText().toString());
		httpInstance.post(Constant.HOST_URL + Constant.Code.ALL_TAG_SELECT, params, new AbsHttpStringResponseListener(this) {
			@Override
			public void onSuccess(int statusCode, String content) {
				TagListResult result = AbJsonUtil.fromJson(content, TagListResult.class);
				if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
					dealResult(result.getData());
				}
			}
		});
	}

	private void dealResult(List<TagCategory> list) {
		data = list;
		group.clear();
		child.clear();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			group.add(list.get(i).getCategoryName());
			List<Tag> tags = list.get(i).getTags();
			int childSize = tags.size();
			List<String> l = new ArrayList<String>();
			for (int j = 0; j < childSize; j++) {
				l.add(tags.get(j).getTagName());
			}
			child.add(l);
		}
		adapter.notifyDataSetChanged();
		expandList();
	}
}

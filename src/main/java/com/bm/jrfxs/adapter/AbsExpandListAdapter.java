package com.bm.jrfxs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

/**
 * 可展开列表适配器基类: the expandable counterpart of AbsListAdapter. Subclasses supply
 * getChildrenCount, getGroupView and getChildView; child rows default to the lists in child.
 */
public abstract class AbsExpandListAdapter<G, C> extends BaseExpandableListAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	protected List<G> group;
	protected List<List<C>> child;

	/**
	 * Both lists are kept by reference; child.get(i) holds the children of group i.
	 */
	public AbsExpandListAdapter(Context context, List<G> group, List<List<C>> child) {
		this.context = context;
		this.group = group;
		this.child = child;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return group.size();
	}

	@Override
	public G getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public C getChild(int groupPosition, int childPosition) {
		return child.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}

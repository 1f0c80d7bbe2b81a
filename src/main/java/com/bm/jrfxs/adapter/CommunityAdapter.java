/*
 * Shows a list of posts in which pinned posts (isTop "1") get a short row with tag, title and
 * time, and all others are drawn by a CommunityItemAdapter built on the same list. Neither path
 * reuses convertView: each call inflates a fresh view.
 */
package com.bm.jrfxs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.Post;

import java.util.List;

public class CommunityAdapter extends AbsListAdapter<Post> {

	private final static int TYPE_TOP = 1;
	private final static int TYPE_COMMUNITY = 2;
	private CommunityItemAdapter expertAdapter;

	public CommunityAdapter(Context context, List<Post> datas) {
		super(context, datas);
		expertAdapter = new CommunityItemAdapter(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (datas.get(position).getIsTop().equals("1")) {
			TopHolder holder = new TopHolder();
			view = inflater.inflate(R.layout.item_community_top, null);
			holder.type = (TextView) view.findViewById(R.id.tv_type);
			holder.name = (TextView) view.findViewById(R.id.tv_name);
			holder.date = (TextView) view.findViewById(R.id.tv_date);
			setData(holder, position);
		} else {
			// Null is passed so the inner adapter inflates a new view instead of one shaped as a
			// pinned row.
			view = expertAdapter.getView(position, null, parent);
		}

		return view;
	}

	private void setData(TopHolder holder, int position) {
		Post item = getItem(position);
		holder.name.setText(item.getPostTitle());
		// Keeps characters 5 to 15, so a "yyyy-MM-dd HH:mm:ss" string shows as "MM-dd HH:mm"; a
		// string shorter than 16 characters throws.
		holder.date.setText(item.getPostPublishTime().substring(5, 16));
		if (item.getTagStr() == null) {
			// INVISIBLE rather than GONE keeps the tag's space, so titles stay aligned.
			holder.type.setVisibility(View.INVISIBLE);
		} else {
			holder.type.setVisibility(View.VISIBLE);
			holder.type.setText("#" + item.getTagStr() + "#");
		}
	}


	class TopHolder {
		TextView type;
		TextView name;
		TextView date;
	}
}

/*
 * Lists policy kinds, one row each showing the kind name and its range. Row views are reused
 * through a Holder stored as the view's tag.
 */
package com.bm.jrfxs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.PolicyKind;

import java.util.List;

/**
 * 策略概述中的品种列表: one row per kind with its range.
 */
public class PolicyKindAdapter extends AbsListAdapter<PolicyKind> {
	public PolicyKindAdapter(Context context, List<PolicyKind> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			// The row is built and its holder filled only once per view; a recycled row skips this
			// and just has its texts overwritten below.
			convertView = inflater.inflate(R.layout.item_policy_kind, null);
			holder = new Holder();
			holder.kind = (TextView) convertView.findViewById(R.id.tv_kind);
			holder.range = (TextView) convertView.findViewById(R.id.tv_value);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		PolicyKind item = getItem(position);
		holder.kind.setText(item.getKind());
		holder.range.setText(item.getPdRange());
		return convertView;
	}

	/**
	 * Caches the two text views of a row, so a recycled row does not need findViewById again.
	 */
	class Holder {
		TextView kind;
		TextView range;
	}
}

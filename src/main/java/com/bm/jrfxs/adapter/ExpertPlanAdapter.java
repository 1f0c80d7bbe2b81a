/*
 * Inflates an expert plan row for each position and reuses recycled rows. The holder attached to
 * each row holds no views, so a row shows only what its layout defines and no Plan data is bound.
 */
package com.bm.jrfxs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.Plan;

import java.util.List;

public class ExpertPlanAdapter extends AbsListAdapter<Plan> {

	public ExpertPlanAdapter(Context context, List<Plan> data) {
		super(context, data);
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.item_expert_plan, null);
			Holder holder = new Holder();
			
			view.setTag(holder);
		} else {
			Holder holder = (Holder) view.getTag();
		}
		
		return view;
	}
	
	class Holder {
	}
}

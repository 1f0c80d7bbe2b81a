/*
 * Binds Commend items exactly as CommendAdapterTwo does; its setData override only calls the
 * superclass.
 */
package com.bm.jrfxs.adapter;

import android.content.Context;

import com.bm.jrfxs.bean.Commend;

import java.util.List;

public class DiscussAdapter extends CommendAdapterTwo {

	public DiscussAdapter(Context context, List<Commend> data) {
		super(context, data);
	}

	protected void setData(Holder holder, int position) {
		super.setData(holder, position);
	}

}

/*
 * Binds Commend items exactly as CommendAdapterThree does; its setData override only calls the
 * superclass.
 */
package com.bm.jrfxs.adapter;

import android.content.Context;

import com.bm.jrfxs.bean.Commend;

import java.util.List;

public class DiscussAdapterThree extends CommendAdapterThree {

	public DiscussAdapterThree(Context context, List<Commend> data) {
		super(context, data);
	}

	protected void setData(Holder holder, int position) {
		super.setData(holder, position);
	}
}

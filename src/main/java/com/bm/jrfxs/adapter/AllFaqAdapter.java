package com.bm.jrfxs.adapter;

import android.content.Context;

import com.bm.jrfxs.bean.Faq;

import java.util.List;

/**
 * 全部问答列表: the same rows as MyFaqAdapter (title, publish time, tags); the callers open the
 * detail screen themselves.
 */
public class AllFaqAdapter extends MyFaqAdapter {
	public AllFaqAdapter(Context context, List<Faq> data) {
		super(context, data);
	}
}

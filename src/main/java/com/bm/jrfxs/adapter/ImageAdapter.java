/*
 * Maps the country and region names used by the calendar feed to flag drawables and sets the
 * matching flag on an ImageView. A static map, filled once when the class loads, holds every name,
 * and setImageView performs the single lookup against it.
 */
package com.bm.jrfxs.adapter;

import android.widget.ImageView;

import com.bm.jrfxs.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 国旗图片: maps a country or region name of the calendar feed to its flag drawable.
 */
public class ImageAdapter {
	/**
	 * Keys must match the feed's text exactly. Several names share one drawable; for example, both
	 * 香港 and 中国香港 map to xianggang, and both 台湾 and 中国台湾 map to taiwan.
	 */
	private static final Map<String, Integer> FLAGS = new HashMap<String, Integer>();

	static {
		FLAGS.put("美国", R.drawable.meiguo);
		FLAGS.put("日本", R.drawable.riben);
		FLAGS.put("英国", R.drawable.yingguo);
		FLAGS.put("德国", R.drawable.deguo);
		FLAGS.put("法国", R.drawable.faguo);
		FLAGS.put("意大利", R.drawable.yidali);
		FLAGS.put("加拿大", R.drawable.jianada);
		FLAGS.put("澳大利亚", R.drawable.aodaliya);
		FLAGS.put("新西兰", R.drawable.xinxilan);
		FLAGS.put("新加坡", R.drawable.xinjiapo);
		FLAGS.put("香港", R.drawable.xianggang);
		FLAGS.put("中国香港", R.drawable.xianggang);
		FLAGS.put("中国", R.drawable.zhongguo);
		FLAGS.put("台湾", R.drawable.taiwan);
		FLAGS.put("中国台湾", R.drawable.taiwan);
		FLAGS.put("欧盟", R.drawable.oumeng);
		FLAGS.put("欧元区", R.drawable.ouyuanqu);
		FLAGS.put("瑞士", R.drawable.ruishi);
		FLAGS.put("瑞典", R.drawable.ruidian);
		FLAGS.put("挪威", R.drawable.nuowei);
		FLAGS.put("冰岛", R.drawable.bingdao);
		FLAGS.put("西班牙", R.drawable.xibanya);
		FLAGS.put("葡萄牙", R.drawable.putaoya);
		FLAGS.put("希腊", R.drawable.xila);
		FLAGS.put("比利时", R.drawable.bilishi);
		FLAGS.put("奥地利", R.drawable.aodili);
		FLAGS.put("土耳其", R.drawable.tuerqi);
		FLAGS.put("韩国", R.drawable.hanguo);
		FLAGS.put("南非", R.drawable.nanfei);
		FLAGS.put("马来西亚", R.drawable.malaixiya);
		FLAGS.put("菲律宾", R.drawable.feilvbin);
		FLAGS.put("G20", R.drawable.g20);
		FLAGS.put("OECD", R.drawable.oecd);
		FLAGS.put("APEC", R.drawable.apec);
	}

	/**
	 * Shows the flag of countryName; an unknown name clears the image, so a recycled row keeps
	 * no stale flag.
	 */
	public static void setImageView(String countryName, ImageView target) {
		// HashMap.get returns null for an unknown name and also for a null countryName, and the
		// branch below clears the image in both cases.
		Integer resId = FLAGS.get(countryName);
		if (resId == null) {
			target.setImageDrawable(null);
		} else {
			target.setImageResource(resId);
		}
	}
}

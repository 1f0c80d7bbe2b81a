/*
 * Renders Calendart events as rows with time, title, previous, expected and actual values,
 * country, an importance label with bull and bear text, plus a reminder button for events not yet
 * past. getView reuses a Holder and stores the row position in the button's tag; MyClickListener
 * reads it back and hands it to myOnClick. setData also reads the signed-in user's reminder list
 * and a SharedPreferences file named config to choose the button text, and writes the user data
 * back as JSON through MyUtil on each such bind.
 */
package com.bm.jrfxs.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.Calendart;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.MyUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarAdapter extends AbsListAdapter<Calendart> {
	/**
	 * These hide the inherited fields of the same names; methods in this class see these copies.
	 */
	private Context context;
	private ImageLoader imageLoader;
	private MyClickListener clickListener;
	private SharedPreferences sp;
	/**
	 * Set only by the first constructor; the second leaves it false.
	 */
	private boolean isNeedImg;
	
	private List list;
	
	public CalendarAdapter(Context c, List d, boolean isNeedImg) {
		super(c, d);
		this.isNeedImg = isNeedImg;
		context = c;
		imageLoader = ImageLoader.getInstance();
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}
	
	public CalendarAdapter(Context c, List d, MyClickListener clickListener) {
		super(c, d);
		context = c;
		imageLoader = ImageLoader.getInstance();
		this.clickListener = clickListener;
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_calender, null);
			holder = new Holder();
			holder.parent = (RelativeLayout) convertView.findViewById(R.id.rel_parent);
			holder.ll_lineRight = (LinearLayout) convertView.findViewById(R.id.ll_line_right);
			holder.ll_line = (LinearLayout) convertView.findViewById(R.id.ll_line);
			holder.qianliduo = (TextView) convertView.findViewById(R.id.word_liduo_di);
			holder.qianlikong = (TextView) convertView.findViewById(R.id.word_lishao_di);
			holder.country = (ImageView) convertView.findViewById(R.id.iv_country);
			holder.topLine = convertView.findViewById(R.id.v_line_top);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.country_text = (TextView) convertView.findViewById(R.id.tv_country);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.beforeValue = (TextView) convertView.findViewById(R.id.tv_before_value);
			holder.guess = (TextView) convertView.findViewById(R.id.tv_guess);
			holder.fact = (TextView) convertView.findViewById(R.id.tv_fact);
			holder.important = (TextView) convertView.findViewById(R.id.tv_important);
			holder.import1 = (TextView) convertView.findViewById(R.id.tv_import1);
			holder.liduo = (TextView) convertView.findViewById(R.id.word_liduo);
			holder.likong = (TextView) convertView.findViewById(R.id.word_lishao);
			holder.tip = (Button) convertView.findViewById(R.id.btn_tip);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// The position is rewritten on every bind, so a recycled button reports its current row to
		// MyClickListener.
		holder.tip.setTag(position);
		setData(holder, position);
		
		return convertView;
	}
	
	private void setData(Holder holder, int position) {
		Calendart item = datas.get(position);
		long sysHour = 0;
		long netHour = 0;
		
		holder.topLine.setVisibility(View.VISIBLE);
		// The first row hides its top line view; other rows show it again after reuse.
		if (position == 0) {
			holder.topLine.setVisibility(View.INVISIBLE);
		}
		if (isNeedImg == false) {
			holder.tip.setVisibility(View.GONE);
		}
		// The flag field only decides visibility; the image itself is set by ImageAdapter from the
		// country value.
		if (item.getCountryFlag() != null) {
			holder.country.setVisibility(View.VISIBLE);
			ImageAdapter.setImageView(item.getCountry(), holder.country);
		} else {
			holder.country.setVisibility(View.GONE);
		}
		
		holder.time.setText(MyUtil.createTimeFromDate(item.getFcDatetime()));
		holder.name.setText(item.getFcTitle());
		holder.beforeValue.setText(item.getFcPrevValue());
		holder.guess.setText(item.getFcExpect());
		holder.fact.setText(item.getFcActual());
		holder.country_text.setText(item.getCountry());
		Calendar calendarTime = Calendar.getInstance();
		
		// The event time must be in yyyy-MM-dd HH:mm:ss form; if parsing fails both values stay 0,
		// so the check below still shows the button.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			netHour = fmt.parse(item.getFcDatetime()).getTime();
			sysHour = calendarTime.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// 只有未发生的事件才显示提醒按钮
		if (sysHour <= netHour) {
			holder.tip.setVisibility(View.VISIBLE);
			// Collects the ids of the user's reminders so the event id can be matched with
			// contains, which uses equals.
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < UserData.getUserSelf().tips.size(); i++) {
				list.add(UserData.getUserSelf().tips.get(i).id);
			}
			
			if (list.contains(item.getFcId())) {
				// For a reminded event the text comes from preference key fcId + "today",
				// defaulting to "1"; "1" or empty selects the fixed label, any other stored string
				// is shown as is.
				String string = sp.getString(item.getFcId() + "today", "1");
				if ("1".equals(string) || "".equals(string) || string == null) {
					holder.tip.setText("\u63d0\u9192");
				} else {
					holder.tip.setText(string);
				}
			} else {
				holder.tip.setText("\u672a\u63d0\u9192");
			}
			
			holder.tip.setOnClickListener(clickListener);
			// Runs on every bind of an upcoming row, serialising the whole user object each time.
			MyUtil.writePreferences(context, "user_dat", AbJsonUtil.toJson(UserData.getUserSelf()));
		} else {
			holder.tip.setVisibility(View.GONE);
		}
		
		// Importance must be null, the text "null", or an integer string, since the later branches
		// parse it with Integer.valueOf; both null forms clear the label and hide the four bull
		// and bear views.
		if (item.getFcImportance() == null || item.getFcImportance().equals("null")) {
			if ("null".equals(item.getFcImportance())) {
				holder.important.setText("");
				holder.qianliduo.setVisibility(View.GONE);
				holder.qianlikong.setVisibility(View.GONE);
				holder.likong.setVisibility(View.GONE);
				holder.liduo.setVisibility(View.GONE);
			} else {
				holder.important.setText("");
				holder.qianliduo.setVisibility(View.GONE);
				holder.qianlikong.setVisibility(View.GONE);
				holder.likong.setVisibility(View.GONE);
				holder.liduo.setVisibility(View.GONE);
			}
		} else if (Integer.valueOf(item.getFcImportance()) <= 1) {// 重要程度
			holder.important.setText("\u9ad8");
			holder.important.setTextColor(Color.rgb(196, 138, 44));
			holder.import1.setTextColor(Color.rgb(196, 138, 44));
			
			// Bull and bear views are hidden only when the bull value is the empty string;
			// anything else, null included, shows them.
			if (("").equals(item.getFcBull())) {
				holder.qianliduo.setVisibility(View.GONE);
				holder.qianlikong.setVisibility(View.GONE);
				holder.likong.setVisibility(View.GONE);
				holder.liduo.setVisibility(View.GONE);
			} else {
				holder.liduo.setText(item.getFcBull());
				holder.likong.setText(item.getFcBear());
				holder.qianliduo.setVisibility(View.VISIBLE);
				holder.qianlikong.setVisibility(View.VISIBLE);
				holder.likong.setVisibility(View.VISIBLE);
				holder.liduo.setVisibility(View.VISIBLE);
			}
		} else if (Integer.valueOf(item.getFcImportance()) < 3
				&& Integer.valueOf(item.getFcImportance()) > 1) {
			holder.important.setText("\u4e2d");
			holder.import1.setTextColor(Color.RED);
			holder.important.setTextColor(Color.RED);
			if (("").equals(item.getFcBull())) {
				holder.qianliduo.setVisibility(View.GONE);
				holder.qianlikong.setVisibility(View.GONE);
				holder.likong.setVisibility(View.GONE);
				holder.liduo.setVisibility(View.GONE);
			} else {
				holder.liduo.setText(item.getFcBull());
				holder.likong.setText(item.getFcBear());
				holder.qianliduo.setVisibility(View.VISIBLE);
				holder.qianlikong.setVisibility(View.VISIBLE);
				holder.likong.setVisibility(View.VISIBLE);
				holder.liduo.setVisibility(View.VISIBLE);
			}
			
		} else if (Integer.valueOf(item.getFcImportance()) == 3
				|| Integer.valueOf(item.getFcImportance()) > 3) {
			
			holder.important.setText("\u4f4e");
			holder.import1.setTextColor(Color.rgb(21, 100, 193));
			holder.important.setTextColor(Color.rgb(21, 100, 193));
			holder.qianliduo.setVisibility(View.GONE);
			holder.qianlikong.setVisibility(View.GONE);
			holder.likong.setVisibility(View.GONE);
			holder.liduo.setVisibility(View.GONE);
		}
		// Applied after every branch, so the bull and bear texts always reflect this item even
		// when hidden.
		holder.liduo.setText(item.getFcBull());
		holder.likong.setText(item.getFcBear());
	}
	
	/**
	 * Subclasses receive the row position parsed from the clicked view's tag; the tag must hold an
	 * integer, as getView sets on the tip button.
	 */
	public abstract static class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			myOnClick(Integer.parseInt(v.getTag() + ""), v);
		}
		
		public abstract void myOnClick(int position, View v);
	}
	
	class Holder {
		RelativeLayout parent;
		LinearLayout ll_lineRight;
		LinearLayout ll_line;
		View topLine;
		TextView country_text;
		TextView name;
		ImageView country;
		TextView time;
		TextView beforeValue;
		TextView guess;
		TextView fact;
		TextView important;
		TextView liduo;
		TextView likong;
		TextView qianliduo;
		TextView qianlikong;
		TextView import1;
		Button tip;
	}
}

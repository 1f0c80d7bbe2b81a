/*
 * Shows a quote list of HQData rows with name, latest price and percent change, coloring price and
 * change green, white or red as the latest price is below, equal to or above the close. The tag
 * string given at construction decides whether each row's delete button is shown, and that button
 * reports its row position through MyClickListener. Callers refresh the rows through
 * notifyDataSetChanged(List), which replaces the contents of the backing list in place.
 */
package com.ixnovio.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.HQData;

import java.util.ArrayList;
import java.util.List;

public class RealTimeQuotesAdapter extends BaseAdapter implements OnClickListener{
	
	private ArrayList<HQData> list;
	private Activity activity;
	private Callback mCallback;
	private String mTag;
	private MyClickListener clickListener;
	
	public ArrayList<HQData> getList() {
		return list;
	}

	/**
	 * A null argument leaves the current list unchanged; otherwise the adapter gets its own
	 * ArrayList holding the same HQData objects, so later adds or removes on the caller's list no
	 * longer affect it.
	 */
	public void setList(ArrayList<HQData> list) {
		if (list != null)
			this.list = (ArrayList<HQData>) list.clone(); //使用传入列表的浅拷贝
	}
	/*
	 * 构造函数，从外界传入显示的数据
	 */
	public RealTimeQuotesAdapter(Activity activity,ArrayList<HQData> lists,
									String tag,Callback callback,MyClickListener clickListener) {
		this.activity = activity;
		// This constructor shares the caller's list itself, so notifyDataSetChanged(List) clears
		// and refills that same caller-owned list.
		this.list = lists;
		this.mTag = tag;
		this.mCallback = callback;
		this.clickListener = clickListener;
	}
	public RealTimeQuotesAdapter(Activity activity, ArrayList<HQData> lists,
			String tag, Callback callback) {
		this.activity = activity;
		// The field is still null here because fields start empty, so a fresh ArrayList is created
		// and the given rows are copied into it; this constructor sets no clickListener.
		if (list == null)
			list = new ArrayList<HQData>();
		if (lists != null)
			list.addAll(lists);
		this.mTag = tag;
		this.mCallback = callback;
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * mTag为"1"时显示删除按钮，其他值时隐藏
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null entry returns convertView unchanged, which is null when no view is being
		// recycled.
		if(list.get(position)!= null){
			if(convertView==null){
				holder = new ViewHolder();
				
				Display display = activity.getWindowManager().getDefaultDisplay();
				display.getWidth();
				
				convertView = LayoutInflater.from(activity).inflate(R.layout.self_waihui_item,null);
				holder.real_time_breed = (TextView)convertView.findViewById(R.id.waiHui_name_item);
				holder.real_time_buyer = (TextView)convertView.findViewById(R.id.waiHui_price_item);
				holder.rise_and_fall = (TextView)convertView.findViewById(R.id.waiHui_updown_item);
				holder.del_zixuan = (TextView)convertView.findViewById(R.id.del_zixuan);
				convertView.setTag(holder);
				
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// mTag must not be null, because equals is called on it for every row.
			if(mTag.equals("0")){
				holder.del_zixuan.setVisibility(View.GONE);
			}else if(mTag.equals("1")){
				holder.del_zixuan.setVisibility(View.VISIBLE);
			}else{
				holder.del_zixuan.setVisibility(View.GONE);
			}
			// The position tag is set again on each bind because recycled rows move between
			// positions; MyClickListener parses it back into the row index.
			holder.del_zixuan.setTag(position);
			holder.del_zixuan.setOnClickListener(clickListener);
			holder.real_time_breed.setText(list.get(position).getName());
			HQData hqData = list.get(position);
			double newPrice = hqData.getNewPrice();
			double chage = hqData.getChangePercent();
			boolean isnull = false;
			// A price of exactly 0 counts as "no quote" and shows dashes in the neutral white
			// color, so a recycled row does not keep its earlier color.
			if(newPrice == 0  || newPrice == 0){
				isnull = true;
			}
			if(isnull){
				holder.real_time_buyer.setText("— —");
				holder.rise_and_fall.setText("— —");
				holder.real_time_buyer.setTextColor(Color.WHITE);
				holder.rise_and_fall.setTextColor(Color.WHITE);
			}else{
				holder.real_time_buyer.setText(newPrice+"");
				holder.rise_and_fall.setText(chage+"%");
				// checkStati compares the latest price with the close: 1.05 against 1.10 gives 0
				// and green, equal values give 1 and white, and 1.12 against 1.10 gives 2 and red.
				switch (checkStati(newPrice,hqData.getClose())) {
				case 0:
					
					holder.real_time_buyer.setTextColor(Color.GREEN);
					holder.rise_and_fall.setTextColor(Color.GREEN);
					break;
				case 1:
					
					holder.real_time_buyer.setTextColor(Color.WHITE);
					holder.rise_and_fall.setTextColor(Color.WHITE);
					break;
				case 2:
					
					holder.real_time_buyer.setTextColor(Color.RED);
					holder.rise_and_fall.setTextColor(Color.RED);
					break;

				default:
					break;
				}
			}
		}
		
		
		return convertView;
	}
	/**
	 * 改变底层数据
	 * @param realTimeList
	 */
	public void notifyDataSetChanged(List<HQData> realTimeList) {
		// A null or empty list keeps the current rows, so the view is redrawn with the old data
		// rather than being emptied.
		if(realTimeList!=null && realTimeList.size()>0){
			list.clear();
			list.addAll(realTimeList);
		}
		super.notifyDataSetChanged();
	}
	private int pos=0;
	public void setChangePos(int pos, List<HQData> realTimeList){
		this.pos = pos;
		this.notifyDataSetChanged(realTimeList);
	}	
	/**  
	* @Description:删除回调接口
	* @ClassName: Callback
	*/
	public static interface Callback {
		public void mDeleteclick(View v);
	}    
	@Override  
	public void onClick(View v) {  
	    // When the adapter itself is the listener, the clicked view goes straight to the Callback
	    // passed to the constructor.
	    mCallback.mDeleteclick(v);  
	}  
	static class ViewHolder{
		TextView real_time_breed;
		TextView real_time_buyer;
		TextView rise_and_fall;
		TextView del_zixuan;
	}
	/**
	 * Turns the clicked view's tag into an int row index; the tag must be an Integer or a numeric
	 * string, as set in getView, or parseInt throws NumberFormatException.
	 */
	public static abstract class MyClickListener implements OnClickListener{
		 @Override
		public void onClick(View v) {
			 myOnClick(Integer.parseInt(v.getTag()+""), v);
		}
		public abstract void myOnClick(int position,View v);
	}
	
	//判断涨跌
	private int checkStati(double d , double k){
		if(d<k){
			return 0;
		}else if(d == k){
			return 1;
		}else{
			return 2;
		}
	}

}

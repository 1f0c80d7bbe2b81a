/*
 * Renders a mixed live feed in which each DataClass row is either a news flash or an index event,
 * chosen by its type string, with one layout and one holder class per kind. Each row's entity is a
 * JSON object string that getView parses on every bind into a NewsFlash_Entity or
 * IndexEvent_Entity before filling the holder. Index-event rows also show an image named after the
 * country, loaded through Universal Image Loader with a fallback drawable when the address is
 * empty or the load fails.
 */
package com.ixnovio.adapter;

import com.bm.jrfxs.utils.Constant;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bm.jrfxs.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ixnovio.bean.DataClass;
import com.ixnovio.entity.IndexEvent_Entity;
import com.ixnovio.entity.NewsFlash_Entity;
import com.ixnovio.utils.CircleImg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhiBoAdapter extends BaseAdapter {
	private Context mContext;
	private List<DataClass> data_list;
	/**
	 * The two type constants must stay 0 and 1, because ListView needs every view type to lie
	 * between 0 and getViewTypeCount() minus 1 when it recycles rows.
	 */
	static final int TYPE_ONE = 0;
    static final int TYPE_TWO = 1;
	@Override
	public int getViewTypeCount() {
		return 2;
	}
    @Override
    public int getItemViewType(int position) {
        // Any other type string falls back to BaseAdapter's default of 0, so such rows are built
        // and bound as news flashes.
        if("Newsflash".equals(data_list.get(position).getType())){
        	return TYPE_ONE;
        }else if("IndexEvent".equals(data_list.get(position).getType())){
        	return TYPE_TWO;
        }
        return super.getItemViewType(position);
    }
	
	public ZhiBoAdapter(Context context,ArrayList<DataClass> mList) {
		this.mContext = context;
		// The list is held by reference, so rows added by the caller appear once the adapter is
		// notified.
		this.data_list = mList;

	}

	@Override
	public int getCount() {
		return data_list.size();
	}

	@Override
	public Object getItem(int position) {
		return data_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type decides both which layout is inflated and which holder is read back; ListView
		// only hands back a convertView of the same type, so the cast of its tag matches.
		int type = getItemViewType(position);
		viewHolder1 holder1 = null;
		viewHolder2 holder2 = null;
		if (convertView == null) {
			switch (type) {
			case TYPE_ONE:
				convertView = LayoutInflater.from(mContext).inflate(R.layout.self_newsflash, null);
				holder1 = new viewHolder1();
				holder1.newsFlash_tv_time = (TextView) convertView
						.findViewById(R.id.newsFlash_tv_time);
				holder1.newsFlash_content = (TextView) convertView
						.findViewById(R.id.newsFlash_content);
				convertView.setTag(holder1);
				break;
			case TYPE_TWO:
				convertView = LayoutInflater.from(mContext).inflate(R.layout.self_indexevent, null);
				holder2 = new viewHolder2();
				holder2.indexEvent_tv_time = (TextView) convertView
						.findViewById(R.id.indexEvent_tv_time);
				holder2.indexEvent_content = (TextView) convertView
						.findViewById(R.id.indexEvent_content);
				holder2.qianZhi = (TextView) convertView
						.findViewById(R.id.qianZhi);
				holder2.yuQi = (TextView) convertView
						.findViewById(R.id.yuQi);
				holder2.gongBu = (TextView) convertView
						.findViewById(R.id.gongBu);
				holder2.zhibiao = (RatingBar) convertView.findViewById(R.id.zhibiao);
				holder2.circle_photo = (CircleImg) convertView.findViewById(R.id.circle_photo);
				holder2.positiveItem = (ImageView) convertView.findViewById(R.id.positiveItem_iv);
				holder2.negativeItem = (ImageView) convertView.findViewById(R.id.negativeItem_iv);
				// contry and circle_photo are both found by the circle_photo id, so the image
				// loaded into contry is what circle_photo shows.
				holder2.contry = (ImageView) convertView.findViewById(R.id.circle_photo);
				holder2.country_name = (TextView) convertView.findViewById(R.id.country_name);
				holder2.zhouQi = (TextView) convertView.findViewById(R.id.zhouqi);
				holder2.positiveItem = (ImageView) convertView.findViewById(R.id.positiveItem_iv);
				holder2.negativeItem = (ImageView) convertView.findViewById(R.id.negativeItem_iv);
				holder2.top_tv = (TextView) convertView.findViewById(R.id.top_tv);
				holder2.down_tv = (TextView) convertView.findViewById(R.id.down_tv);
				convertView.setTag(holder2);
				break;
			}
		} else {
			switch (type) {
			case TYPE_ONE:
				holder1 = (viewHolder1) convertView.getTag();
				break;
			case TYPE_TWO:
				holder2 = (viewHolder2) convertView.getTag();
				break;
			}
		}
		switch (type) {
		case TYPE_ONE:
			try {
				// The entity text is wrapped as the single element of a "data" array and read
				// back. org.json accepts the unquoted key. Every key read below must be present: a
				// missing key throws JSONException and the row's time and content are shown
				// empty.
				JSONObject jsonObject = new JSONObject("{data:["
						+ data_list.get(position).getEntity() + "]}");		
					// 根据key获取JSONArray对象
					JSONArray array = jsonObject.getJSONArray("data");
					JSONObject person = array.getJSONObject(0);
						NewsFlash_Entity newsFlash = new NewsFlash_Entity(person.getString("liveTitle"), 
								person.getString("liveText"), person.getString("liveImportance"), person.getString("liveDate"), 
								person.getString("liveTime"), person.getString("tag"));
						//更改字体颜色
						if(newsFlash.getLiveImportance().equals("1")){
							holder1.newsFlash_content.setTextColor(Color.LTGRAY);
							holder1.newsFlash_content.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
						}else if(newsFlash.getLiveImportance().equals("2")){
							holder1.newsFlash_content.setTextColor(Color.WHITE);
							holder1.newsFlash_content.setTypeface(Typeface.DEFAULT_BOLD);
						}else if(newsFlash.getLiveImportance().equals("3")){
							holder1.newsFlash_content.setTextColor(Color.RED);
							holder1.newsFlash_content.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
						}
						
						holder1.newsFlash_tv_time.setText(newsFlash
								.getLiveTime());
						String content = newsFlash.getLiveTitle();
						// The displayed content comes from liveTitle, not liveText, and only the
						// exact "<br />" form is turned into a newline.
						content = content.replace("<br />", "\n");
						holder1.newsFlash_content.setText(content
								);
			} catch (JSONException e) {
				holder1.newsFlash_tv_time.setText("");
				holder1.newsFlash_content.setText("");


				e.printStackTrace();
			}
			
			break;
		case TYPE_TWO:
			
			try {
				// Same wrapping and parsing as the news-flash branch, but here all fifteen keys
				// must be present; on a missing key the catch block clears nothing, so a recycled
				// row keeps its earlier text.
				JSONObject jsonObject = new JSONObject("{data:["
						+ data_list.get(position).getEntity() + "]}");
				JSONArray array = jsonObject.getJSONArray("data");
				JSONObject person = array.getJSONObject(0);
					IndexEvent_Entity indexEvent = new IndexEvent_Entity(person.getString("name"), 
							person.getString("country"), person.getString("basicIndexId"), person.getString("period"), 
							person.getString("importance"), person.getString("lastValue"), person.getString("predictValue"), 
							person.getString("value"), person.getString("year"), person.getString("positiveItem"), 
							person.getString("negativeItem"), person.getString("level"),person.getString("url"), person.getString("date"), person.getString("time"));
					holder2.country_name.setText(indexEvent.getCountry());
					holder2.zhouQi.setText(indexEvent.getPeriod());
					holder2.indexEvent_tv_time.setText(indexEvent.getTime());
					// level becomes the rating, so "3" sets a rating of 3.0; a non-numeric level
					// throws NumberFormatException, which the JSONException catch does not handle.
					float f = Float.parseFloat(indexEvent.getLevel());
					holder2.zhibiao.setRating(f);
					holder2.indexEvent_content.setText(indexEvent.getName());
					holder2.qianZhi.setText(indexEvent.getValue());
					holder2.yuQi.setText(indexEvent.getPredictValue());
					holder2.gongBu.setText(indexEvent.getLastValue());
					// The icons are shown for non-empty positive or negative text and hidden, with
					// the text cleared, otherwise.
					if(!indexEvent.getPositiveItem().isEmpty()){
						holder2.positiveItem.setVisibility(View.VISIBLE);
						holder2.top_tv.setText(indexEvent.getPositiveItem());
					}else{
						holder2.positiveItem.setVisibility(View.GONE);
						holder2.top_tv.setText("");
					}
					if(!indexEvent.getNegativeItem().isEmpty()){
						holder2.negativeItem.setVisibility(View.VISIBLE);
						holder2.down_tv.setText(indexEvent.getNegativeItem());
					}else{
						holder2.negativeItem.setVisibility(View.GONE);
						holder2.down_tv.setText("");
					}
					
					// getInstance returns one shared loader, and it must be initialized before
					// displayImage is called, which the init call here ensures.
					ImageLoader imageLoader = ImageLoader.getInstance();
			        // 使用默认配置初始化ImageLoader
					imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
					// Memory and disc caching let rows with the same country reuse one downloaded
					// image instead of fetching it again on each bind.
					DisplayImageOptions options = new DisplayImageOptions.Builder()
			        .showImageForEmptyUri(R.drawable.def_no)
			        .showImageOnFail(R.drawable.def_no)
			        .cacheInMemory()
			        .cacheOnDisc()
			        .build();
				   
					// The image address is the base built by Constant.url plus the country text
					// and ".png", so the country string must match an image file name.
					imageLoader.displayImage(Constant.url("http://203.0.113.10:8080/jrfxs/FENXISHI_IMG/")+indexEvent.getCountry()+".png", holder2.contry, options);
				
			} catch (JSONException e) {


				e.printStackTrace();
			}
			
			break;
		}
		// Both catch blocks only print the error and the view is still returned, so a bad entity
		// yields a row with stale or empty text rather than a crash.
		return convertView;

	}
	

	class viewHolder1 {
		TextView newsFlash_tv_time;
		TextView newsFlash_content;
	}

	class viewHolder2 {
		TextView indexEvent_tv_time;
		TextView indexEvent_content;
		TextView zhouQi;
		TextView qianZhi;
		TextView yuQi;
		TextView gongBu;
		RatingBar zhibiao;
		CircleImg circle_photo;
		ImageView contry;
		TextView country_name;
		ImageView positiveItem;
		ImageView negativeItem;
		TextView top_tv;
		TextView down_tv;
		
	}
	

}

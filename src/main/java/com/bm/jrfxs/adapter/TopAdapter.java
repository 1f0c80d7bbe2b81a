/*
 * Binds News items into top-module rows showing an image, title, time, content and three counters.
 * getView inflates and caches the views in a Holder and takes the shared ImageLoader instance.
 * setData then fills the views, shortening the time text when the item is from today.
 */
package com.bm.jrfxs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.News;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Adapter of Top module
 * 
 */
public class TopAdapter extends AbsListAdapter<News> {

	private ImageLoader abImageLoader;

	public TopAdapter(Context c, List<News> d) {
		super(c, d);
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_top, null);
			// The loader is only fetched when a row is inflated, and setData relies on that having
			// happened.
			abImageLoader = ImageLoader.getInstance();
			holder = new Holder();		
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.nick = (TextView) convertView.findViewById(R.id.tv_nick);
			holder.date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);		
			holder.comment = (TextView)convertView.findViewById(R.id.tv_commend);
			holder.zan = (TextView)convertView.findViewById(R.id.tv_zan);
			holder.collection = (TextView)convertView.findViewById(R.id.tv_collection);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		setData(holder, position);
		return convertView;
	}

	private void setData(Holder holder, int position) {
		News t = datas.get(position);
		    // A null image starts no load, and the avatar keeps what it already shows.
		    if(t.getImg()!=null){
			abImageLoader.displayImage(t.getImg(), holder.avatar);
		    }
		holder.nick.setText(t.getTnTitle());
		// tnTime must be non-null and at least 10 characters, or substring throws.
		String tnTime = t.getTnTime();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault());
		String currentd = df.format(new Date());

		// Today's date is formatted in the default locale and compared with the first 10
		// characters of tnTime.
		if (currentd.equals(tnTime.substring(0,10))) {
			// Same-day items show the text from index 11 up to two characters before the end. For
			// a 19-character time that is indices 11 to 16, six characters.
			holder.date.setText(tnTime.substring(11,tnTime.length()-2));
		} else {
		// Other days start at index 6 instead, so the same 19-character time shows indices 6 to
		// 16, eleven characters.
		holder.date.setText(tnTime.substring(6,tnTime.length()-2));
		}
		holder.content.setText(t.getTnContent());
		holder.comment.setText(t.getCommentNum());
		holder.zan.setText(t.getViewNum());
		holder.collection.setText(t.getStoreNum());
	}

	class Holder {
		 ImageView avatar;
		 TextView nick;
		 TextView date;
		 TextView content;	
		TextView comment;
		TextView zan;
		 TextView collection;
	}

}

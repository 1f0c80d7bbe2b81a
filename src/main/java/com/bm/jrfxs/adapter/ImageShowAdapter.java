package com.bm.jrfxs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bm.jrfxs.utils.ImageUtils;

import java.util.List;

/**
 * 图片网格适配器. An item is either a drawable id written as a decimal string (the add tile) or
 * the path of an image file, shown as a thumbnail of the given size (dp).
 */
public class ImageShowAdapter extends BaseAdapter {
	private Context context;
	private List<String> paths;
	private int width;
	private int height;

	public ImageShowAdapter(Context context, List<String> paths, int width, int height) {
		this.context = context;
		this.paths = paths;
		float density = context.getResources().getDisplayMetrics().density;
		this.width = (int) (width * density);
		this.height = (int) (height * density);
	}

	/**
	 * Inserts the path at position and redraws the grid.
	 */
	public void addItem(int position, String path) {
		paths.add(position, path);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public String getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			holder.mImageView2 = new ImageView(context);
			holder.mImageView2.setLayoutParams(new AbsListView.LayoutParams(width, height));
			holder.mImageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The padding leaves room for the selection frame the caller sets as background.
			int pad = width / 24;
			holder.mImageView2.setPadding(pad, pad, pad, pad);
			convertView = holder.mImageView2;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String item = paths.get(position);
		if (item.matches("\\d+")) {
			holder.mImageView2.setImageResource(Integer.parseInt(item));
		} else {
			holder.mImageView2.setImageBitmap(ImageUtils.getImageThumbnail(item, width, height));
		}
		return convertView;
	}

	/**
	 * The tag of every item view; mImageView2 shows the image and carries the selection frame.
	 */
	public static class ViewHolder {
		public ImageView mImageView2;
	}
}

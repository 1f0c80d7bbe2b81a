package com.bm.jrfxs.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

/**
 * 图片工具.
 */
public class ImageUtils {

	/**
	 * The image file decoded at a reduced sample size, then cropped and scaled to exactly
	 * width x height; null when the file can't be decoded.
	 */
	public static Bitmap getImageThumbnail(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = Math.min(options.outWidth / width, options.outHeight / height);
		options.inJustDecodeBounds = false;
		options.inSampleSize = Math.max(1, sample);
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}
}

// Stand-in for AndBase's AbImageLoader: written from this app's call sites.
package com.ab.image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** Loads an image URL into an ImageView asynchronously, through the app's Universal Image Loader. */
public class AbImageLoader {

	private AbImageLoader() {
	}

	public static AbImageLoader newInstance(Context context) {
		return new AbImageLoader();
	}

	public void display(ImageView imageView, String url) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}
}

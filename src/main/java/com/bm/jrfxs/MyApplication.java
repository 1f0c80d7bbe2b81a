/*
 * Sets up app-wide state when the process starts: onCreate configures the Universal Image Loader
 * singleton, records this instance, then starts JPush in debug mode. Other code reaches it through
 * getInstance, which returns null until onCreate has run, and can share string pairs through the
 * mmp map. Activities held in activity_list can all be closed at once by finish.
 */
package com.bm.jrfxs;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyApplication extends Application {
	private static MyApplication mInstance = null;
	private Map<String, String> mmp = new HashMap<String, String>();
	public ArrayList<Activity> activity_list = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		InitImageLoader();
		mInstance = this;
		JPushInterface.setDebugMode(true); 	
		JPushInterface.init(this);  
	}

	public static MyApplication getInstance() {
		return mInstance;
	}

	public Map<String, String> getMmp() {
		return mmp;
	}

	public void setMmp(Map<String, String> mmp) {
		this.mmp = mmp;
	}

	private void InitImageLoader() {
		// The cache directory is derived from the app's own files path through StorageUtils.
		File cacheDir = StorageUtils.getOwnCacheDirectory(this, getFilesDir()
				.toString());

		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.def_no) // 設置圖片下載期間顯示的圖片
				.showImageForEmptyUri(R.drawable.def_no) // 設置圖片Uri為空或是錯誤的時候顯示的圖片
				.showImageOnFail(R.drawable.def_no) // 設置圖片加載/解碼過程中錯誤時候顯示的圖片
				.cacheInMemory(true)// 設置下載的圖片是否緩存在內存中
				.cacheOnDisc(true)// 設置下載的圖片是否緩存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565) 
				.build();
		// A single loader thread means images download one at a time, and the disc cache is an
		// UnlimitedDiscCache over cacheDir.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).threadPoolSize(1)
				.defaultDisplayImageOptions(defaultOptions)
				.discCacheFileCount(100) // 緩存的文件數量
				.discCache(new UnlimitedDiscCache(cacheDir))
				.writeDebugLogs()
				.build();// 開始構建
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Calls finish on each tracked activity but leaves the list itself uncleared.
	 */
	public void finish() {
		for (int i = 0; i < activity_list.size(); i++) {
			activity_list.get(i).finish();
		}
	}

}

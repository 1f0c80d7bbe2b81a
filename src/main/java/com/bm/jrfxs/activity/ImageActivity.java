/*
 * Shows one image, whose address comes from the "url" intent extra, in a MatrixImageView. The
 * image is loaded through a Volley ImageLoader backed by a BitmapCache. The request queue is
 * created in onCreate and stopped in onDestroy, so pending loads end with the screen.
 */
package com.bm.jrfxs.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bm.jrfxs.R;
import com.bm.jrfxs.utils.BitmapCache;
import com.bm.jrfxs.view.MatrixImageView;

/**
 * 图片显示activity
 */
public class ImageActivity extends Activity {
	
	private final static int NONE = 0;
	
	private final static int DRAG = 1;
	
	private final static int ZOOM = 2;
	
	private float minScaleR;

	private static final float MAX_SCALE = 4.0f; 
	
	private int mode = NONE;
	
	private Matrix matrix = new Matrix();
	
	private Matrix savedMatrix = new Matrix();
	
	private PointF prev = new PointF();
	
	private PointF mid = new PointF();
	
	private float dist = 1f;
	
	private Bitmap bitmap;
	
	private DisplayMetrics dm;
	
	private float oldDist;
	private MatrixImageView imgview;

	
	private PointF start = new PointF();

	private RequestQueue mQueue;

	@Override
	protected void onDestroy() {
		// The queue is only null if onCreate failed before creating it.
		if (mQueue != null) {
			mQueue.stop();
		}
		super.onDestroy();
	}

	public void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before setContentView adds content, as Android
		// requires.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ac_img);

		mQueue = Volley.newRequestQueue(this);
		// The loader and its cache are local to this activity and are created fresh on each
		// launch.
		ImageLoader imageLoader = new ImageLoader(mQueue,new BitmapCache());
		imgview = (MatrixImageView) findViewById(R.id.pop_iv);
		String url = getIntent().getStringExtra("url");
		// Without a url extra, no image is requested and the view stays empty.
		if (url != null) {
			imgview.setImageUrl(url, imageLoader);
		}
	
	}

}

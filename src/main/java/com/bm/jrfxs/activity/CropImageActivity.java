/*
 * Loads the image named by the PATH extra, keeps the largest centered square of it, and shows that
 * square as the preview. Confirm writes the same bitmap as a JPEG at quality 90 into the image
 * download directory, under a crop_ name stamped with the current millisecond time. A write
 * failure keeps the page open.
 */
package com.bm.jrfxs.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ab.util.AbFileUtil;
import com.ab.util.AbToastUtil;
import com.bm.jrfxs.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片：把 extra "PATH" 的图片裁成居中的正方形（预览即结果），确定后存为新文件，
 * 以 RESULT_OK 和 extra "PATH"（新文件路径）返回；取消则不带数据返回。
 */
public class CropImageActivity extends BaseTwoActivity implements View.OnClickListener {
	/** 结果图边长的上限（像素） */
	private static final int MAX_SIZE = 640;
	private Bitmap cropped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_select).setOnClickListener(this);
		Bitmap source = AbFileUtil.getBitmapFromSD(new File(getIntent().getStringExtra("PATH")), 1,
				MAX_SIZE, MAX_SIZE);
		// When no bitmap comes back, the page closes without a result, and return skips the crop
		// so cropped stays unset.
		if (source == null) {
			AbToastUtil.showToast(this, "未在存储卡中找到这个文件");
			setExit();
			return;
		}
		// For a 640x480 bitmap, side is 480, the x offset is (640-480)/2 = 80 and the y offset is
		// 0.
		int side = Math.min(source.getWidth(), source.getHeight());
		cropped = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
				(source.getHeight() - side) / 2, side, side);
		((ImageView) findViewById(R.id.crop_image)).setImageBitmap(cropped);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			setExit();
			break;
		case R.id.btn_select:
			File file = new File(AbFileUtil.getImageDownloadDir(this), "crop_" + System.currentTimeMillis()
					+ ".jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			} catch (IOException e) {
				AbToastUtil.showToast(this, "存储卡不存在");
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("PATH", file.getPath());
			setResult(RESULT_OK, intent);
			setExit();
			break;
		}
	}
}

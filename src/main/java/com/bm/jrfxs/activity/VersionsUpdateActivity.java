/*
 * Version-update screen that can ask the user to download a new APK and hands that download to the
 * system DownloadManager. Confirming the dialog removes it and calls downloadNewVersion. That
 * method enqueues the request, stores the returned id in downloadId, and registers a
 * DownloadReceiver for that id to receive ACTION_DOWNLOAD_COMPLETE broadcasts.
 */
package com.bm.jrfxs.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.ab.util.AbDialogUtil;
import com.bm.jrfxs.R;
import com.bm.jrfxs.receiver.DownloadReceiver;

public class VersionsUpdateActivity extends TitleBarActivity {
	/**
	 * Id returned by DownloadManager.enqueue, which the completion receiver uses to match its
	 * download.
	 */
	private long downloadId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ac_versionsupdate, false);
	}

	private void showNewVersionDialog(final String url) {
		showDialog(R.string.tip_has_new_version, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(VersionsUpdateActivity.this);
				downloadNewVersion(url);
			}
		});
	}

	/**
	 * 下载新版本
	 * @param url
	 */
	private void downloadNewVersion(String url) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		// 设置允许使用的网络类型，这里是移动网络和wifi都可以
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
				| DownloadManager.Request.NETWORK_WIFI);
		// 设置漫游状态下是否可以下载
		request.setAllowedOverRoaming(false);
		
		// Keeps a system notification visible while the download runs.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		// 如果我们希望下载的文件可以被系统的Downloads应用扫描到并管理
		request.setVisibleInDownloadsUi(true);
		// 设置文件存放路径
		String name = "fyds.apk";
		// The APK is always saved as fyds.apk under the public "/download/" directory, so every
		// download uses the same file name.
		request.setDestinationInExternalPublicDir("/download/", name);
		request.setTitle(name);
		DownloadManager downManager = (DownloadManager) this
				.getSystemService(Context.DOWNLOAD_SERVICE);
		downloadId = downManager.enqueue(request);
		
		// Must run after enqueue, because the receiver takes downloadId when it is constructed.
		startDownLoadReceiver();
	}

	private void startDownLoadReceiver() {
		DownloadReceiver receiver = new DownloadReceiver(downloadId);
		registerReceiver(receiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));

	}

	@Override
	protected void initTitle() {
		title.setText(R.string.version_update);
	}

}

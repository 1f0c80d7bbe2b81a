package com.bm.jrfxs.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 新版本下载完成: registered for DownloadManager.ACTION_DOWNLOAD_COMPLETE right after the APK
 * download is queued. When that download completes it opens the installer on the file and
 * unregisters itself; other downloads are ignored.
 */
public class DownloadReceiver extends BroadcastReceiver {
	private long downloadId;

	public DownloadReceiver(long downloadId) {
		this.downloadId = downloadId;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
			return;
		}
		context.unregisterReceiver(this);
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri apk = manager.getUriForDownloadedFile(downloadId);
		if (apk != null) {
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(apk, "application/vnd.android.package-archive");
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(install);
		}
	}
}

/*
 * Settings screen that loads four push-notification switches from the server, sends each switch
 * change back to it, opens an about screen, and checks for and downloads app updates. onCreate
 * binds views, then wires listeners, and queries the saved switch states only when the current
 * user has a token. Each switch's state lives both in its ToggleButton and in a matching boolean
 * field: a tap posts the new value and flips the boolean, while onCheckedChanged only swaps the
 * on/off background. The update check compares the installed version name with the server's, and a
 * confirmed download is enqueued with DownloadManager and handed to a DownloadReceiver built with
 * its id.
 */
package com.bm.jrfxs.activity;

import android.app.DownloadManager;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ab.util.AbDialogUtil;
import com.ab.util.AbJsonUtil;
import com.bm.jrfxs.HttpResult.SettingResult;
import com.bm.jrfxs.HttpResult.VersionResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.receiver.DownloadReceiver;
import com.bm.jrfxs.utils.Constant;

/**
 * 设置
 * 
 */
public class SetActivity extends BaseTwoActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private TextView tv_title_top;
	private ImageView iv_title_back;
	private ToggleButton tb_activityMessagePush;
	private ToggleButton tb_backMessagePush;
	private ToggleButton tb_taticsUpdatePush;
	private ToggleButton tb_projectUpdatePush;

	/**
	 * Mirror of each switch's last known state. It is set from the server in searchSettingStatuse
	 * and flipped in onClick, whether or not the change request succeeds.
	 */
	private boolean boolean_activity;
	private boolean boolean_reply;
	private boolean boolean_strategy;
	private boolean boolean_plan;

	private RelativeLayout rl_asRegardsUs;
	private RelativeLayout rl_versionsUpdate;

	/**
	 * Id returned by DownloadManager.enqueue for the latest update download; DownloadReceiver is
	 * constructed with it.
	 */
	private long downloadId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_set);
		// init must run before getContent, which dereferences the view fields that init fills.
		init();
		getContent();
		// The setting query posts the user's token, so it is skipped when there is none and the
		// switches keep their layout defaults.
		if (UserData.getUserSelf().token != null) {
			searchSettingStatuse();
		}
	}

	private void getContent() {
		tv_title_top.setText("设置");
		iv_title_back.setOnClickListener(this);
		rl_asRegardsUs.setOnClickListener(this);
		rl_versionsUpdate.setOnClickListener(this);
		tb_activityMessagePush.setOnCheckedChangeListener(this);
		tb_backMessagePush.setOnCheckedChangeListener(this);
		tb_taticsUpdatePush.setOnCheckedChangeListener(this);
		tb_projectUpdatePush.setOnCheckedChangeListener(this);

	}

	private void init() {
		tv_title_top = (TextView) findViewById(R.id.tv_title_top);
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		/** 活动消息推送 **/
		tb_activityMessagePush = (ToggleButton) findViewById(R.id.tb_activityMessagePush);

		/** 回帖消息推送 **/
		tb_backMessagePush = (ToggleButton) findViewById(R.id.tb_backMessagePush);

		/** 攻略更新推送 **/
		tb_taticsUpdatePush = (ToggleButton) findViewById(R.id.tb_taticsUpdatePush);

		/** 计划更新推送 **/
		tb_projectUpdatePush = (ToggleButton) findViewById(R.id.tb_projectUpdatePush);
		/** 关于我们 **/
		rl_asRegardsUs = (RelativeLayout) findViewById(R.id.rl_asRegardsUs);
		/** 版本更新 **/
		rl_versionsUpdate = (RelativeLayout) findViewById(R.id.rl_versionsUpdate);

		// These click listeners send the change to the server; the checked-change listeners added
		// in getContent only repaint. A tap on a ToggleButton toggles it first, firing
		// onCheckedChanged, and then calls onClick.
		tb_activityMessagePush.setOnClickListener(this);
		tb_backMessagePush.setOnClickListener(this);
		tb_taticsUpdatePush.setOnClickListener(this);
		tb_projectUpdatePush.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each switch case sends the opposite of its boolean, "1" for on or "0" for off, then
		// flips the boolean. For example, boolean_activity false sends Activity=1 and becomes
		// true. The keys Activity, Reply, Strategy and Plan pair with list positions 0 to 3 read
		// in searchSettingStatuse.
		case R.id.tb_activityMessagePush:
			/** 0:off 1:on **/
			/** 活动消息推送 **/
			if (boolean_activity) {
				changeSettingStatuse("Activity", "0");
			} else {
				changeSettingStatuse("Activity", "1");
			}
			boolean_activity = !boolean_activity;
			break;
		case R.id.tb_backMessagePush:
			/** 回帖消息推送 **/
			if (boolean_reply) {
				changeSettingStatuse("Reply", "0");
			} else {
				changeSettingStatuse("Reply", "1");
			}
			boolean_reply = !boolean_reply;
			break;
		case R.id.tb_taticsUpdatePush:
			/** 攻略更新推送 **/
			if (boolean_strategy) {
				changeSettingStatuse("Strategy", "0");
			} else {
				changeSettingStatuse("Strategy", "1");
			}
			boolean_strategy = !boolean_strategy;
			break;
		case R.id.tb_projectUpdatePush:
			/** 计划更新推送 **/
			if (boolean_plan) {
				changeSettingStatuse("Plan", "0");
			} else {
				changeSettingStatuse("Plan", "1");
			}
			boolean_plan = !boolean_plan;
			break;
		case R.id.rl_asRegardsUs:
			startAimActivity(AsRegardsUsActivity.class);
			break;
		case R.id.rl_versionsUpdate:
			updateVersion();
			break;
		case R.id.iv_title_back:
			setExit();
			break;

		default:
			break;
		}
	}

	private void updateVersion() {
		// params is inherited and shared by all requests here; changeSettingStatuse also writes
		// "type", so each request overwrites that key before posting.
		params.put("type", "android");

		httpInstance.post(Constant.HOST_URL
				+ Constant.Code.UPGRADE_INFO, params,
				new AbsHttpStringResponseListener(SetActivity.this) {
					@Override
					public void onSuccess(int code, String response) {
						VersionResult result = (VersionResult) AbJsonUtil
								.fromJson(response, VersionResult.class);
						// Only a success code leads to a dialog; any other code ends without
						// feedback.
						if (result.getRepCode().equals(Constant.HTTP_SUCCESS))
							if (hasNewVersion(result.getData().getVersion())) {
								showNewVersionDialog(result.getData().getFile());
							} else {
								showNoNewVersionDialog();
							}
					}
				});
	}

	private void showNoNewVersionDialog() {
		showDialog(R.string.no_new_version, false);
	}

	/**
	 * Any difference in the version-name string counts as new, including a lower server version:
	 * installed "1.2" against server "1.3" or "1.1" both return true.
	 */
	private boolean hasNewVersion(String newVersion) {
		String oldVersion = getVersionName();

		return !oldVersion.equals(newVersion);
	}

	private void showNewVersionDialog(final String url) {
		showDialog(R.string.tip_has_new_version, false,
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						AbDialogUtil.removeDialog(SetActivity.this);
						// The prompt is removed first, then the file at the server-given URL is
						// enqueued.
						downloadNewVersion(url);
					}
				});
	}

	private void downloadNewVersion(final String url) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
				| DownloadManager.Request.NETWORK_WIFI); // 设置允许使用的网络类型，这里是移动网络和wifi都可以
		request.setAllowedOverRoaming(false); // 禁止漫游
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);// 下载的过程可以看到
		request.setVisibleInDownloadsUi(true);
		// The fixed name means every download targets the same file in the public Downloads
		// folder.
		String apkName = "jrfxs.apk";
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);// sd卡的Download文件夹下载apk并命名（Android 10 起只收标准目录）
		request.setTitle(apkName);
		DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		downloadId = downloadManager.enqueue(request);
		// enqueue must come before this call, because the receiver is built with the id it
		// returns.
		startDownLoadReceiver();

	}

	private void startDownLoadReceiver() {
		DownloadReceiver receiver = new DownloadReceiver(downloadId);
		// A new receiver is registered on each download, filtered only by the system
		// download-complete action.
		registerReceiver(receiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	/**
	 * 获取软件版本号
	 */
	private String getVersionName() {
		// 获取packagemanager的实例
		String versionName = null;
		try {
			PackageManager packageManager = getPackageManager();
			// getPackageName()是你当前类的包名，0代表是获取版本信息
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Returns null when the package lookup throws NameNotFoundException.
		return versionName;
	}

	/**
	 * 查询设置项的状态
	 **/
	private void searchSettingStatuse() {
		params.put("token", UserData.getUserSelf().token);

		httpInstance.post(Constant.HOST_URL
				+ Constant.Code.SETTING_STATUSE_SEARCH, params,
				new AbsHttpStringResponseListener(SetActivity.this) {
					@Override
					public void onSuccess(int code, String response) {
						Log.i("SetActivity", "" + response);
						SettingResult result = (SettingResult) AbJsonUtil
								.fromJson(response, SettingResult.class);
						// The response list is read by position and must hold at least four
						// entries: 0 activity, 1 reply, 2 strategy, 3 plan.
						if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							String activityValue = result.getData().get(0)
									.getPsValue();
							String replyValue = result.getData().get(1)
									.getPsValue();
							String strategyValue = result.getData().get(2)
									.getPsValue();
							String planValue = result.getData().get(3)
									.getPsValue();
							// Only the exact string "1" means on; any other value is treated as
							// off. The background is also set here directly because setChecked
							// fires onCheckedChanged only when the checked state actually changes.
							if (activityValue.equals("1")) {
								tb_activityMessagePush.setChecked(true);
								tb_activityMessagePush
										.setBackgroundResource(R.drawable.on);
								boolean_activity = true;
								Log.i("SetActivity", "Activity++++++++++++++1");

							} else {
								tb_activityMessagePush.setChecked(false);
								tb_activityMessagePush
										.setBackgroundResource(R.drawable.off);
								boolean_activity = false;
								Log.i("SetActivity", "Activity++++++++++++++0");

							}
							if (replyValue.equals("1")) {
								Log.i("SetActivity", "Reply++++++++++++++1");

								tb_backMessagePush.setChecked(true);
								tb_backMessagePush
										.setBackgroundResource(R.drawable.on);
								boolean_reply = true;
							} else {
								Log.i("SetActivity", "Reply++++++++++++++0");

								tb_backMessagePush.setChecked(false);
								tb_backMessagePush
										.setBackgroundResource(R.drawable.off);
								boolean_reply = false;
							}
							if (strategyValue.equals("1")) {
								Log.i("SetActivity", "strategy++++++++++++++1");

								tb_taticsUpdatePush.setChecked(true);
								tb_taticsUpdatePush
										.setBackgroundResource(R.drawable.on);
								boolean_strategy = true;
							} else {
								Log.i("SetActivity", "strategy++++++++++++++0");

								tb_taticsUpdatePush.setChecked(false);
								tb_taticsUpdatePush
										.setBackgroundResource(R.drawable.off);
								boolean_strategy = false;
							}
							if (planValue.equals("1")) {
								Log.i("SetActivity", "plan++++++++++++++1");

								tb_projectUpdatePush.setChecked(true);
								tb_projectUpdatePush
										.setBackgroundResource(R.drawable.on);
								boolean_plan = true;
							} else {
								Log.i("SetActivity", "plan++++++++++++++0");

								tb_projectUpdatePush.setChecked(false);
								tb_projectUpdatePush
										.setBackgroundResource(R.drawable.off);
								boolean_plan = false;
							}

						}
					}
				});

	}

	/**
	 * 请求接口修改消息设置项的状态
	 **/
	private void changeSettingStatuse(String type, String value) {
		// The request carries type and value plus whatever params already holds. The empty
		// onSuccess ignores the reply, so the switch stays as already toggled in onClick.
		params.put("type", type);
		params.put("value", value);

		httpInstance.post(Constant.HOST_URL
				+ Constant.Code.SETTING_STATUSE_CHANGE, params,
				new AbsHttpStringResponseListener(SetActivity.this) {
					@Override
					public void onSuccess(int code, String response) {
					}
				});

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only repaints the background to match the checked state; the server is updated from
		// onClick.
		switch (buttonView.getId()) {
		case R.id.tb_activityMessagePush:
			if (!isChecked) {
				tb_activityMessagePush.setBackgroundResource(R.drawable.off);
			} else {
				tb_activityMessagePush.setBackgroundResource(R.drawable.on);
			}
			break;
		case R.id.tb_backMessagePush:
			Log.i("SetActivity", "reply" + isChecked);
			if (!isChecked) {
				tb_backMessagePush.setBackgroundResource(R.drawable.off);
			} else {
				tb_backMessagePush.setBackgroundResource(R.drawable.on);
			}
			break;
		case R.id.tb_taticsUpdatePush:
			Log.i("SetActivity", "Strategy" + isChecked);
			if (!isChecked) {
				tb_taticsUpdatePush.setBackgroundResource(R.drawable.off);
			} else {
				tb_taticsUpdatePush.setBackgroundResource(R.drawable.on);
			}
			break;
		case R.id.tb_projectUpdatePush:
			Log.i("SetActivity", "Plan" + isChecked);
			if (!isChecked) {
				tb_projectUpdatePush.setBackgroundResource(R.drawable.off);
			} else {
				tb_projectUpdatePush.setBackgroundResource(R.drawable.on);
			}
			break;
		}
	}
}

/*
 * Loads the signed-in user's profile from the server into editable fields, lets the user replace
 * the avatar, and posts the edited fields with the avatar back to the server. onCreate runs init,
 * which finds the views and resolves the photo folder, then getData, which fills the fields
 * through setData, then setClick. An avatar comes from the gallery (request 3021) or the camera
 * (request 3023). Either way its file path goes to CropImageActivity (request 3022), and that
 * result is decoded into the bitmap field. checkOutUserInfo later Base64-encodes this bitmap and
 * sends it with the text fields.
 */
package com.bm.jrfxs.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbDialogUtil;
import com.ab.util.AbFileUtil;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.bm.jrfxs.HttpResult.LoginResult;
import com.bm.jrfxs.HttpResult.UserInfoResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.UserInfo;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.utils.MyUtil;
import com.bm.jrfxs.utils.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 个人信息页
 */
public class MorePersonActivity extends BaseTwoActivity implements
		OnClickListener {
	private TextView tv_title_top, tv_title_top_right;
	private View avatarView;
	private RoundImageView riv_header_moreperson;
	private ImageView iv_title_back;
	private EditText et_ageInvest_moreperson, et_age_moreperson,
			et_nickNume_moreperson, et_telephone_moreperson,
			et_address_moreperson, et_email_moreperson, et_qq_moreperson,
			et_agePay_moreperson, et_investField_moreperson,
			et_riskPreferce_moreperson;
	private Button bt_sure_moreperson;
	/**
	 * Stays null until a crop result is decoded in onActivityResult, so a submit without a new
	 * avatar passes null to the Base64 encoder.
	 */
	private Bitmap bitmap;
	/**
	 * The three request codes 3021, 3022 and 3023 differ, which lets onActivityResult tell
	 * gallery, crop and camera results apart.
	 */
	private final static int PHOTO_PICKED_WITH_DATA = 3021;// 从相册选择图片
	private final static int CAMERA_CROP_DATA = 3022;// 剪切图片
	/**
	 * Stays null when no image folder is available; new File(null, name) then resolves the photo
	 * name on its own.
	 */
	private File PHOTO_DIR = null;
	/**
	 * Set in doTakePhoto before the camera opens (or restored in onCreate from the saved state),
	 * and read back when the CAMERA_WITH_DATA result arrives.
	 */
	private File mCurrentPhotoFile;// 照相机拍照得到的图片
	private static final int CAMERA_WITH_DATA = 3023;// 从相机拍照
	/**
	 * Current time in milliseconds followed by ".jpg", so each capture gets a fresh file name.
	 */
	private String mFileName;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera app can push this activity out of memory; restoring the path saved in
		// onSaveInstanceState keeps the CAMERA_WITH_DATA branch from calling getPath on a null
		// file.
		if (savedInstanceState != null) {
			String photoPath = savedInstanceState.getString("mCurrentPhotoFile");
			if (photoPath != null) {
				mCurrentPhotoFile = new File(photoPath);
			}
		}
		// The layout must be set before init looks up views, and imageLoader must exist before
		// getData's callback reaches setData.
		setContentView(R.layout.ac_moreperson);
		imageLoader = ImageLoader.getInstance();
		init();
		getData();
		setClick();
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		riv_header_moreperson = (RoundImageView) findViewById(R.id.riv_header_moreperson);
		riv_header_moreperson.setOnClickListener(this);
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_title_top = (TextView) findViewById(R.id.tv_title_top);
		tv_title_top_right = (TextView) findViewById(R.id.tv_title_top_right);
		tv_title_top.setText("个人信息");
		tv_title_top_right.setText("修改密码");
		et_nickNume_moreperson = (EditText) findViewById(R.id.et_nickNume_moreperson);
		et_telephone_moreperson = (EditText) findViewById(R.id.et_telephone_moreperson);
		et_address_moreperson = (EditText) findViewById(R.id.et_address_moreperson);
		et_email_moreperson = (EditText) findViewById(R.id.et_email_moreperson);
		et_qq_moreperson = (EditText) findViewById(R.id.et_qq_moreperson);
		et_age_moreperson = (EditText) findViewById(R.id.et_age_moreperson);
		et_agePay_moreperson = (EditText) findViewById(R.id.et_agePay_moreperson);
		et_ageInvest_moreperson = (EditText) findViewById(R.id.et_ageInvest_moreperson);
		et_investField_moreperson = (EditText) findViewById(R.id.et_investField_moreperson);
		et_riskPreferce_moreperson = (EditText) findViewById(R.id.et_riskPreferce_moreperson);
		bt_sure_moreperson = (Button) findViewById(R.id.bt_sure_moreperson);
		initFolderDir();
	}

	private void setClick() {
		bt_sure_moreperson.setOnClickListener(this);
		iv_title_back.setOnClickListener(this);
		riv_header_moreperson.setOnClickListener(this);
		tv_title_top_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Routes clicks by view id: avatar opens the picker, confirm submits, back exits, the
		// right title text opens the password screen.
		switch (v.getId()) {
		case R.id.riv_header_moreperson:
			showPickDialog();
			break;
		case R.id.bt_sure_moreperson:// 确定修改更改用户信息
			checkOutUserInfo();
			break;
		case R.id.iv_title_back:
			setExit();
			break;
		case R.id.tv_title_top_right:// 点击跳转修改密码
			startAimActivity(AlterPasswordActivity.class);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 初始化数据
	 */
	private void getData() {
		// The token goes into the inherited params map; only a reply whose repCode equals
		// HTTP_SUCCESS fills the fields, so other codes leave them as laid out.
		params.put("token", UserData.getUserSelf().token);
		httpInstance.post(Constant.HOST_URL + Constant.Code.USER_BASE_INFO,
				params, new AbsHttpStringResponseListener(MorePersonActivity.this) {
					@Override
					public void onSuccess(int statusCode, String content) {
						UserInfoResult result = (UserInfoResult) AbJsonUtil.fromJson(
								content, UserInfoResult.class);
						if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
							setData(result.getData());
						}
					}
				});

	}
	
	private void setData(UserInfo data){
		// Without an icon URL the header keeps the image from the layout.
		if(data.getUserIcon()!=null){
			imageLoader.displayImage(data.getUserIcon(), riv_header_moreperson);
		}
		et_nickNume_moreperson.setText(data.getNickName());
		et_telephone_moreperson.setText(data.getPhone());
		et_address_moreperson.setText(data.getAddress());
		et_email_moreperson.setText(data.getEmail());
		et_qq_moreperson.setText(data.getQqNumber());
		et_age_moreperson.setText(data.getAge());
		et_agePay_moreperson.setText(data.getYearIncome());
		et_ageInvest_moreperson.setText(data.getInvestAge());
		et_investField_moreperson.setText(data.getInvestField());
		et_riskPreferce_moreperson.setText(data.getRiskPrefer());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same key that onCreate reads back, and only when a capture has been
		// started.
		if (mCurrentPhotoFile != null) {
			outState.putString("mCurrentPhotoFile", mCurrentPhotoFile.getPath());
		}
	}

	// 检查更改信息
	private void checkOutUserInfo() {
		// Unlike getData, the token is added only when present.
		if (UserData.getUserSelf().token != null) {
			params.put("token", UserData.getUserSelf().token);
		}
		
		// The server receives every field as typed, including empty strings.
		params.put("userIcon", MyUtil.bitmapToBase64(bitmap));
		params.put("usernick", et_nickNume_moreperson.getText().toString());
		params.put("phone", et_telephone_moreperson.getText().toString());
		params.put("address", et_address_moreperson.getText().toString());
		params.put("email", et_email_moreperson.getText().toString());
		params.put("qqNumber", et_qq_moreperson.getText().toString());
		params.put("age", et_age_moreperson.getText().toString());
		params.put("yearIncome", et_agePay_moreperson.getText().toString());
		params.put("investAge", et_ageInvest_moreperson.getText().toString());//投资年限
		params.put("investField", et_investField_moreperson.getText().toString());//投资领域
		params.put("riskPrefer", et_riskPreferce_moreperson.getText().toString());//风险偏好

		// On HTTP_SUCCESS the dialog is removed and the screen closes; any other repCode leaves
		// the screen open with no message, while a transport failure shows
		// R.string.updateUserInfo.
		this.httpInstance.post(Constant.HOST_URL + Constant.Code.UPDATE_USER_INFO,
				params, new AbsHttpStringResponseListener(MorePersonActivity.this) {
					@Override
					public void onSuccess(int statusCode, String content) {
						LoginResult abapiResult = (LoginResult) AbJsonUtil.fromJson(content,
								LoginResult.class);
						if(abapiResult.getRepCode().equals(Constant.HTTP_SUCCESS)){
							AbDialogUtil.removeDialog(MorePersonActivity.this);
							finish();
						}
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						AbDialogUtil.removeDialog(MorePersonActivity.this);
						showDialog(
								R.string.updateUserInfo, true);
					}
				});
	}

	/*** 以下是更换头像的相关方法 ***/

	// 创建保存图片的目录
	private void initFolderDir() {
		String photo_dir = AbFileUtil.getImageDownloadDir(this);
		// With no folder path a toast appears and PHOTO_DIR stays null.
		if (AbStrUtil.isEmpty(photo_dir)) {
			AbToastUtil.showToast(this, "存储卡不存在");
		} else {
			PHOTO_DIR = new File(photo_dir);
		}
	}

	private void showPickDialog() {
		// The sheet is inflated again on each tap, and each button removes the dialog before
		// acting.
		avatarView = getLayoutInflater().inflate(R.layout.choose_avatar, null);

		Button chooseAlbumButton = (Button) avatarView
				.findViewById(R.id.choose_album);
		Button chooseCamButton = (Button) avatarView
				.findViewById(R.id.choose_cam);
		Button cancelButton = (Button) avatarView
				.findViewById(R.id.choose_cancel);
		chooseAlbumButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(MorePersonActivity.this);
				selectImageFromGallry();
			}
		});
		chooseCamButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(MorePersonActivity.this);
				doPickPhotoAction();
			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(MorePersonActivity.this);
			}
		});

		// Shown anchored to the bottom of the screen.
		AbDialogUtil.showDialog(avatarView, Gravity.BOTTOM);
	}

	/**
	 * 从图库获取图片
	 */
	protected void selectImageFromGallry() {
		try {
			Intent intentFromGallery = new Intent("android.intent.action.GET_CONTENT",
					null);
			// 设置文件类型
			intentFromGallery.setType("image/*");
			startActivityForResult(intentFromGallery, PHOTO_PICKED_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			AbToastUtil.showToast(MorePersonActivity.this, "没有找到照片");
		}
	}

	/**
	 * 从相机获取图片
	 */
	private void doPickPhotoAction() {
		// The camera writes into PHOTO_DIR, so capture is started only while external storage is
		// mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			doTakePhoto();
		} else {
			AbToastUtil.showToast(MorePersonActivity.this, "没有可用的存储卡");
		}
	}

	/**
	 * 拍照获取图片
	 * 
	 */
	protected void doTakePhoto() {
		try {
			// Launch camera to take photo
			mFileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE", null);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (Exception e) {
			AbToastUtil.showToast(MorePersonActivity.this, "未找到系统相机程序");
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results, crop included, are dropped, so the avatar and bitmap keep
		// their previous state.
		if (resultCode != RESULT_OK)
			return;
		// 整理数据
		switch (requestCode) {
		// A gallery pick is resolved to a file path; if getPath finds none, a toast appears and no
		// crop starts.
		case PHOTO_PICKED_WITH_DATA:
			Uri uri = data.getData();

			String currentFilePath = getPath(uri);
			if (!AbStrUtil.isEmpty(currentFilePath)) {
				Intent intent1 = new Intent(this, CropImageActivity.class);
				intent1.putExtra("PATH", currentFilePath);
				startActivityForResult(intent1, CAMERA_CROP_DATA);
			} else {
				AbToastUtil.showToast(this, "未在存储卡中找到这个文件");
			}

			break;
		// CropImageActivity returns the cropped file path under "PATH"; the decoded bitmap is both
		// shown and kept for the next submit.
		case CAMERA_CROP_DATA:
			String path = data.getStringExtra("PATH");
			bitmap = BitmapFactory.decodeFile(path);

			riv_header_moreperson.setImageBitmap(bitmap);

			break;
		// The captured photo takes the same crop step, so both sources end in the CAMERA_CROP_DATA
		// branch.
		case CAMERA_WITH_DATA:

			String path2 = mCurrentPhotoFile.getPath();// 相片原路径
			Intent intent = new Intent(this, CropImageActivity.class);
			intent.putExtra("PATH", path2);
			startActivityForResult(intent, CAMERA_CROP_DATA);

			break;
		}
	}

	@SuppressWarnings("deprecation")
	public String getPath(Uri uri) {
		String path = null;
		if (!AbStrUtil.isEmpty(uri.getAuthority())) {
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = this
					.managedQuery(uri, projection, null, null, null);
			if (cursor == null) {
				return null;
			}
			int column_index = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			if (column_index < 0 || !cursor.moveToFirst()) {
				return null;
			}
			path = cursor.getString(column_index);
			return path;
		}

		return null;
	}

}

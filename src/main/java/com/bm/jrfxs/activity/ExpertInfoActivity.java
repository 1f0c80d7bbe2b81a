/*
 * Shows an expert's profile fetched from the server, lets the signed-in user edit their own fields
 * and avatar, and posts the edits back. onCreate reads the expertId extra, init finds the views
 * and locks the fields when that id belongs to someone else, getDate requests the profile and
 * setDate fills the fields. Picking an avatar runs a chain of activity results: gallery or camera
 * first, then CropImageActivity, whose cropped file becomes the bitmap that checkOutUserInfo
 * encodes and uploads. A null expertId is treated as the user's own profile throughout.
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
import android.provider.MediaStore.Images.Media;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbDialogUtil;
import com.ab.util.AbFileUtil;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.bm.jrfxs.HttpResult.LoginResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.ExpertInfo;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.fragment.ExpertInfoResult;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.utils.MyUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class ExpertInfoActivity extends BaseTwoActivity implements OnClickListener {
	private ImageView iv_avatar, iv_title_back;
	private File PHOTO_DIR = null;
	/**
	 * Request codes that tell onActivityResult which step returned: gallery pick, crop, or camera
	 * capture.
	 */
	private final static int PHOTO_PICKED_WITH_DATA = 3021;
	private final static int CAMERA_CROP_DATA = 3022;
	private final static int CAMERA_WITH_DATA = 3023;
	/**
	 * Kept across recreation through onSaveInstanceState so the camera result can still find the
	 * file.
	 */
	private File mCurrentPhotoFile;// 照相机拍照得到的图片
	private String mFileName;
	private View avatarView;
	private Button bt_sure_expertinfo;
	private TextView tv_title_top, tv_title_top_right;
	private EditText et_address_expertinfo, et_ageInvest_expertinfo, et_nickNume_expertinfo,
			et_investField_expertinfo, et_telephone_expertinfo, et_qq_expertinfo, et_email_expertinfo,
			et_age_expertinfo, et_agePay_expertinfo, et_riskPreferce_expertinfo;
	private RatingBar ratingBar;
	/**
	 * Last cropped avatar; stays null until a crop result arrives, and is what checkOutUserInfo
	 * sends as userIcon.
	 */
	private Bitmap bitmap;
	/**
	 * Expert being shown, from the expertId extra; null or equal to the current user's id means
	 * the profile is editable.
	 */
	private String id;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target path saved in onSaveInstanceState, because the camera app may
		// cause this activity to be recreated before its result comes back.
		if (savedInstanceState != null && savedInstanceState.getString("photoPath") != null) {
			mCurrentPhotoFile = new File(savedInstanceState.getString("photoPath"));
		}
		setContentView(R.layout.ac_expert_info);
		id = (String) getIntent().getStringExtra("expertId");
		imageLoader = ImageLoader.getInstance();
		// init must run before getDate so the views exist when the response fills them, and
		// setClick comes after init because it uses the views init found.
		init();
		try {
			getDate();
		} catch (Exception e) {
			e.printStackTrace();
		}
		setClick();
	}

	private void init() {

		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_title_top = (TextView) findViewById(R.id.tv_title_top);
		tv_title_top_right = (TextView) findViewById(R.id.tv_title_top_right);
		tv_title_top.setText("个人信息");
		tv_title_top_right.setText("修改密码");
		et_investField_expertinfo = (EditText) findViewById(R.id.tv_touzi_area);
		ratingBar = (RatingBar) findViewById(R.id.rb_rating);
		et_nickNume_expertinfo = (EditText) findViewById(R.id.tv_nick_name);
		// Each field below follows the same rule: when id is set and differs from the current
		// user's id, the field is made non-focusable and disabled, so another expert's data is
		// read-only.
		if (id != null) {
			if (id.equals(UserData.getUserSelf().id)) {

				et_investField_expertinfo.setFocusable(true);
				et_investField_expertinfo.setEnabled(true);
			} else {
				et_nickNume_expertinfo.setFocusable(false);
				et_nickNume_expertinfo.setEnabled(false);
			}
		}
		et_telephone_expertinfo = (EditText) findViewById(R.id.tv_phone);
		if (id != null) {
			if (id.equals(UserData.getUserSelf().id)) {

				et_investField_expertinfo.setFocusable(true);
				et_investField_expertinfo.setEnabled(true);
			} else {
				et_telephone_expertinfo.setFocusable(false);
				et_telephone_expertinfo.setEnabled(false);
			}
		}
		et_address_expertinfo = (EditText) findViewById(R.id.tv_address);
		if (id != null) {
			if (id.equals(UserData.getUserSelf().id)) {

				et_investField_expertinfo.setFocusable(true);
				et_investField_expertinfo.setEnabled(true);
			} else {
				et_address_expertinfo.setFocusable(false);
				et_address_expertinfo.setEnabled(false);
			}
		}
		et_email_expertinfo = (EditText) findViewById(R.id.tv_email);
		if (id != null) {
			if (id.equals(UserData.getUserSelf().id)) {

				et_investField_expertinfo.setFocusable(true);
				et_investField_expertinfo.setEnabled(true);
			} else {
				et_email_expertinfo.setFocusable(false);
				et_email_expertinfo.setEnabled(false);
			}
		}
		et_qq_expertinfo = (EditText) findViewById(R.id.tv_qq);
		if (id != null) {
			if (id.equals(UserData.getUserSelf().id)) {

				et_investField_expertinfo.setFocusable(true);
				et_investField_expertinfo.setEnabled(true);
			} else {
				et_qq_expertinfo.setFocusable(false);
				et_qq_expertinfo.setEnabled(false);
			}
		}
		et_age_expertinfo = (EditText) findViewById(R.id.tv_age);
		if (id != null) {
			if (id.equals(UserData.getUserSelf().id)) {

				et_investField_expertinfo.setFocusable(true);
				et_investField_expertinfo.setEnabled(true);
			} else {
				et_age_expertinfo.setFocusable(false);
				et_age_expertinfo.setEnabled(false);
			}
		}

		et_agePay_expertinfo = (EditText) findViewById(R.id.tv_year_income);
		if (id != null) {
			if (id.equals(UserData.getUserSelf().id)) {

				et_investField_expertinfo.setFocusable(true);
				et_investField_expertinfo.setEnabled(true);
			} else {
				et_agePay_expertinfo.setFocusable(false);
				et_agePay_expertinfo.setEnabled(false);
			}
		}
		et_ageInvest_expertinfo = (EditText) findViewById(R.id.tv_touzi_age);
		if (id != null) {
			if (id.equals(UserData.getUserSelf().id)) {

				et_investField_expertinfo.setFocusable(true);
				et_investField_expertinfo.setEnabled(true);
			} else {
				et_ageInvest_expertinfo.setFocusable(false);
				et_ageInvest_expertinfo.setEnabled(false);
			}
		}
		if (id != null) {
			if (id.equals(UserData.getUserSelf().id)) {

				et_investField_expertinfo.setFocusable(true);
				et_investField_expertinfo.setEnabled(true);
			} else {
				et_investField_expertinfo.setFocusable(false);
				et_investField_expertinfo.setEnabled(false);
			}
		}
		et_riskPreferce_expertinfo = (EditText) findViewById(R.id.tv_type);
		// Single-condition form of the same check: the field keeps its layout state unless another
		// user is being viewed.
		if (id != null && !id.equals(UserData.getUserSelf().id)) {
			et_riskPreferce_expertinfo.setFocusable(false);
			et_riskPreferce_expertinfo.setEnabled(false);
		}

		bt_sure_expertinfo = (Button) findViewById(R.id.btn_commit);
		initFolderDir();
	}

	private void setClick() {
		bt_sure_expertinfo.setOnClickListener(this);
		iv_title_back.setOnClickListener(this);
		iv_avatar.setOnClickListener(this);
		tv_title_top_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Avatar picking is only offered on one's own profile; for another user the tap does
		// nothing.
		case R.id.iv_avatar:
			if (id != null) {
				if (id.equals(UserData.getUserSelf().id)) {
					showPickDialog();
				}
			} else {
				showPickDialog();
			}
			break;
		case R.id.btn_commit:
			if (id != null) {
				if (id.equals(UserData.getUserSelf().id)) {
					checkOutUserInfo();
				} else {
					// The duration 0 is Toast.LENGTH_SHORT.
					Toast.makeText(ExpertInfoActivity.this, "您无权限修改此用户信息", 0).show();
				}
			} else {
				checkOutUserInfo();
			}

			break;
		case R.id.iv_title_back:
			setExit();
			break;
		// Password change is likewise limited to one's own profile.
		case R.id.tv_title_top_right:
			if (id != null) {
				if (id.equals(UserData.getUserSelf().id)) {
					startAimActivity(AlterPasswordActivity.class);
				}
			} else {
				startAimActivity(AlterPasswordActivity.class);
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so onCreate can rebuild mCurrentPhotoFile; without it a recreated activity would
		// lose the camera output path.
		if (mCurrentPhotoFile != null) {
			outState.putString("photoPath", mCurrentPhotoFile.getPath());
		}
	}

	/**
	 * Sends every field as currently shown plus the cropped avatar as Base64; fields the user did
	 * not touch are resent with the values setDate loaded.
	 */
	private void checkOutUserInfo() {
		// The token is only added when the user has one.
		if (UserData.getUserSelf().token != null) {
			params.put("token", UserData.getUserSelf().token);
		}
		params.put("userIcon", MyUtil.bitmapToBase64(bitmap));
		params.put("nickName", et_nickNume_expertinfo.getText().toString());
		params.put("phone", et_telephone_expertinfo.getText().toString());
		params.put("address", et_address_expertinfo.getText().toString());
		params.put("email", et_email_expertinfo.getText().toString());
		params.put("qqNumber", et_qq_expertinfo.getText().toString());
		params.put("age", et_age_expertinfo.getText().toString());
		params.put("yearIncome", et_agePay_expertinfo.getText().toString());
		params.put("investAge", et_ageInvest_expertinfo.getText().toString());
		params.put("investField", et_investField_expertinfo.getText().toString());
		params.put("riskPrefer", et_riskPreferce_expertinfo.getText().toString());
		httpInstance.post(Constant.HOST_URL + Constant.Code.UPDATE_USER_INFO, params, new AbsHttpStringResponseListener(this) {

			@Override
			public void onSuccess(int arg0, String arg1) {
				LoginResult r = (LoginResult) AbJsonUtil.fromJson(arg1, LoginResult.class);
				// Only a success repCode closes the dialog and finishes; any other code leaves the
				// screen open for another try.
				if (r.getRepCode().equals(Constant.HTTP_SUCCESS)) {
					AbDialogUtil.removeDialog(ExpertInfoActivity.this);
					finish();
				}
			}

			@Override
			public void onFailure(int arg0, String arg1, Throwable arg2) {
				// A network failure dismisses the progress dialog and shows the updateUserInfo
				// message instead.
				AbDialogUtil.removeDialog(ExpertInfoActivity.this);
				showDialog(R.string.updateUserInfo, true);
			}

		});
	}

	/**
	 * Sets PHOTO_DIR to the app's image directory, or shows a no-storage toast and leaves it null
	 * when the directory path is empty.
	 */
	private void initFolderDir() {

		// 创建关联应用的相册目录
		String photo_dir = AbFileUtil.getImageDownloadDir(this);
		if (AbStrUtil.isEmpty(photo_dir)) {
			AbToastUtil.showToast(this, "存储卡不存在");
		} else {
			PHOTO_DIR = new File(photo_dir);
		}
	}

	/**
	 * Bottom dialog with album, camera and cancel buttons; each button removes the dialog before
	 * acting.
	 */
	private void showPickDialog() {
		avatarView = getLayoutInflater().inflate(R.layout.choose_avatar, null);
		Button albumButton = (Button) avatarView.findViewById(R.id.choose_album);
		Button camButton = (Button) avatarView.findViewById(R.id.choose_cam);
		Button cancelButton = (Button) avatarView.findViewById(R.id.choose_cancel);

		albumButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(ExpertInfoActivity.this);
				selectImageFromGallry();
			}
		});
		camButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(ExpertInfoActivity.this);
				doPickPhotoAction();
			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(ExpertInfoActivity.this);
			}
		});
		AbDialogUtil.showDialog(avatarView, Gravity.BOTTOM);
	}

	// 从相册取
	protected void selectImageFromGallry() {
		// ActivityNotFoundException means no app handles image picking; the user gets a toast
		// instead of a crash.
		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			AbToastUtil.showToast(this, "没有找到照片");
		}

	}

	// 从相机取
	private void doPickPhotoAction() {
		String status = Environment.getExternalStorageState();
		// Camera capture writes its output to a file, so it needs mounted external storage.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			doTakePhoto();
		} else {
			AbToastUtil.showToast(this, "没有可用的存储卡");
		}
	}

	/**
	 * 拍照获取图片
	 * 
	 */
	protected void doTakePhoto() {
		try {
			// A timestamped name keeps captures distinct, e.g. 1234567890123 ms gives
			// 1234567890123.jpg. The file is held in mCurrentPhotoFile because the capture result
			// is read back from it in the CAMERA_WITH_DATA branch.
			mFileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, CAMERA_WITH_DATA);

		} catch (Exception e) {
			AbToastUtil.showToast(ExpertInfoActivity.this, "未找到系统相机程序");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {

		// Cancelled or failed results are ignored, leaving the current avatar and bitmap
		// unchanged.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case PHOTO_PICKED_WITH_DATA: {// 调用Gallery返回的
			Uri uri = mIntent.getData();
			// The gallery URI must resolve to a file path because CropImageActivity takes a PATH
			// extra; a null path ends the flow with a toast.
			String currentFilePath = getPath(uri);
			if (!AbStrUtil.isEmpty(currentFilePath)) {
				Intent intent1 = new Intent(this, CropImageActivity.class);
				intent1.putExtra("PATH", currentFilePath);
				startActivityForResult(intent1, CAMERA_CROP_DATA);
			} else {
				AbToastUtil.showToast(this, "未在存储卡中找到这个文件");
			}
			break;
		}
		case CAMERA_WITH_DATA: {// 照相机程序返回的,再次调用图片剪辑程序去修剪图片


			// Uses the path chosen in doTakePhoto, restored by onCreate if the activity was
			// recreated meanwhile.
			String currentFilePath2 = mCurrentPhotoFile.getPath();
			Intent intent2 = new Intent(this, CropImageActivity.class);
			intent2.putExtra("PATH", currentFilePath2);
			startActivityForResult(intent2, CAMERA_CROP_DATA);
			break;
		}
		case CAMERA_CROP_DATA: {// 取得裁剪后的图片
			String path = mIntent.getStringExtra("PATH");
			// The crop result's PATH is decoded into bitmap, which both shows as the avatar and is
			// what checkOutUserInfo uploads.
			bitmap = BitmapFactory.decodeFile(path);
			iv_avatar.setImageBitmap(bitmap);
			break;
		}
		}

	}

	

	/**
	 * Resolves a content URI to a file path through the MediaStore DATA column. Returns null when
	 * the URI has no authority, the query gives no cursor, the column is absent, or there is no
	 * first row; managedQuery leaves closing the cursor to the activity.
	 */
	public String getPath(Uri uri) {

		String path = null;

		if (!AbStrUtil.isEmpty(uri.getAuthority())) {

			String[] projection = { Media.DATA };

			Cursor cursor = managedQuery(uri, projection, null, null, null);

			int column_index = cursor != null ? cursor.getColumnIndex(Media.DATA) : -1;

			if (column_index >= 0 && cursor.moveToFirst()) {

				path = cursor.getString(column_index);
			}

		}

		return path;

	}

	/**
	 * Asks the server for the expert given by id, or for the current user when id is null; only a
	 * success repCode leads to setDate.
	 */
	private void getDate() {
		if (id != null) {
			params.put("expertId", id);
		} else {

			params.put("expertId", UserData.getUserSelf().id);
		}
		httpInstance.post(Constant.HOST_URL + Constant.Code.EXPERT_INFO, params, new AbsHttpStringResponseListener(this) {

			@Override
			public void onSuccess(int arg0, String arg1) {
				ExpertInfoResult r = (ExpertInfoResult) AbJsonUtil.fromJson(arg1, ExpertInfoResult.class);
				if (r.getRepCode().equals(Constant.HTTP_SUCCESS)) {
					setDate(r);
				}
			}

		});
	}

	/**
	 * Copies the profile into the views, writing empty text for null fields so old text is not
	 * kept.
	 */
	private void setDate(ExpertInfoResult r) {
		ExpertInfo info = r.getData();
		if (info.getExpertImg() != null) {
			imageLoader.displayImage(info.getExpertImg(), iv_avatar);
		}
		// expertLevel is parsed as the star count, e.g. "3" shows three stars; a non-numeric level
		// throws NumberFormatException inside the response callback, outside the try in onCreate.
		ratingBar.setNumStars(Integer.parseInt(info.getExpertLevel()));

		if (info.getNickName() == null) {
			et_nickNume_expertinfo.setText("");
		} else {
			et_nickNume_expertinfo.setText(info.getNickName());
		}
		if (info.getPhone() == null) {
			et_telephone_expertinfo.setText("");
		} else {
			et_telephone_expertinfo.setText(info.getPhone());
		}
		if (info.getEmail() == null) {
			et_email_expertinfo.setText("");
		} else {
			et_email_expertinfo.setText(info.getEmail());
		}
		if (info.getAddress() == null) {
			et_address_expertinfo.setText("");
		} else {
			et_address_expertinfo.setText(info.getAddress());
		}
		if (info.getAge() == null) {
			et_age_expertinfo.setText("");
		} else {
			et_age_expertinfo.setText(info.getAge());
		}
		et_agePay_expertinfo.setText(info.getYearIncome());
		if (info.getQqNumber() == null) {
			et_qq_expertinfo.setText("");
		} else {
			et_qq_expertinfo.setText(info.getQqNumber());
		}

		if (info.getInvestAge() == null) {
			et_ageInvest_expertinfo.setText("");
		} else {
			et_ageInvest_expertinfo.setText(info.getInvestAge());
		}
		if (info.getInvestField() == null) {
			et_investField_expertinfo.setText("");
		} else {
			et_investField_expertinfo.setText(info.getInvestField());
		}
		if (info.getRiskPrefer() == null) {
			et_riskPreferce_expertinfo.setText("");
		} else {
			et_riskPreferce_expertinfo.setText(info.getRiskPrefer());
		}
	}

}

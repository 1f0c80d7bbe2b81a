/*
 * Collects an expert application (专家申请): a real name plus one picture for each of four categories.
 * The categories are personal photo, ID, certificate and trade record. Tapping a picture slot
 * records the slot in flag and opens a bottom dialog. Its buttons start the gallery or the camera
 * for a result. onActivityResult scales the image to 150×150, shows it in the slot and stores it
 * in images under that slot's key. Commit checks the name and all four keys, then posts each
 * picture list as a JSON array of Base64 strings. flag and the camera file path survive recreation
 * through the saved instance state.
 */
package com.bm.jrfxs.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbDialogUtil;
import com.ab.util.AbFileUtil;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.bm.jrfxs.HttpResult.Result;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.utils.ImageUtils;
import com.bm.jrfxs.utils.MyUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专家申请
 *
 */
public class ExpertApplyActivity extends BaseTwoActivity implements View.OnClickListener {
	private ImageView ivTitleBack;
	private TextView tvTitleTop;
	private RelativeLayout rlName;
	private TextView tvNameTip;
	private TextView tvDataTip;
	private LinearLayout llData;
	private RelativeLayout rlDone;
	private Button btnCommit;
	private Button btnReturn;
	private EditText et_expertapply_name;
	private ImageView person_photo, shenfenzheng_photo, zhengshu_photo,
			jiaoyi_photo;
	private View avatarView;
	/**
	 * Stays null when the image download directory is empty. doTakePhoto then builds the photo
	 * file from its name alone.
	 */
	private File PHOTO_DIR = null;
	// 使用照相机拍照获取图片
	private static final int CAMERA_WITH_DATA = 3023;
	// 使用相册中的图片
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	// 拍摄的照片存储位置
	private File mCurrentPhotoFile;// 照相机拍照得到的图片
	/**
	 * The camera file name, built from the current millisecond time plus ".jpg".
	 */
	private String mFileName;
	// 个人照片
	private static final String PERSON = "personalPhoto";
	// 身份证照片
	private static final String IDENTITY = "identityPhoto";
	// 证书照片
	private static final String CERTIFICATE = "certificatePhoto";
	// 交易记录图片
	private static final String TRADER = "traderRecordPhoto";
	/**
	 * Selected slot: 1 personal, 2 ID, 3 certificate, 4 trade record. onClick sets it before the
	 * picker returns, and onActivityResult reads it to decide where the picture goes.
	 */
	private int flag;
	/**
	 * Maps a slot key (PERSON, IDENTITY, CERTIFICATE, TRADER) to a one-element bitmap list.
	 * Picking again for a slot replaces its list, so there are never more than four keys.
	 */
	private Map<String, List<Bitmap>> images;
	private List<Bitmap> b = new ArrayList<Bitmap>();
	private static final int PERSON_PHOTO = 111;
	private static final int SHENFENZHENG_PHOTO = 222;
	private static final int ZHENGSHU_PHOTO = 333;
	private static final int JIAOYI_PHOTO = 444;
	private static final int CAMERA_CROP_DATA = 3022;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before any result can arrive. It starts empty on every onCreate because the
		// bitmaps are not put in the saved state.
		images = new HashMap<String, List<Bitmap>>();
		setContentView(R.layout.ac_expertapply);
		initViews();
		// Restores the camera target file and the slot, so that a camera result delivered after
		// the activity was recreated can still find the file and the right slot.
		if (savedInstanceState != null) {
			if (savedInstanceState.getString("photoPath") != null) {
				mCurrentPhotoFile = new File(savedInstanceState.getString("photoPath"));
			}
			flag = savedInstanceState.getInt("flag");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The path is saved only after a camera capture has set a file; the slot is saved every
		// time.
		if (mCurrentPhotoFile != null) {
			outState.putString("photoPath", mCurrentPhotoFile.getPath());
		}
		outState.putInt("flag", flag);
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		ivTitleBack = (ImageView) findViewById(R.id.iv_title_back);
		ivTitleBack.setOnClickListener(this);
		tvTitleTop = (TextView) findViewById(R.id.tv_title_top);
		tvTitleTop.setText(R.string.expert_apply);
		rlName = (RelativeLayout) findViewById(R.id.rl_expertapply_name);
		tvNameTip = (TextView) findViewById(R.id.tv_expertapply_name_tip);
		tvDataTip = (TextView) findViewById(R.id.tv_expertapply_data_tip);
		llData = (LinearLayout) findViewById(R.id.ll_expertapply_data);
		rlDone = (RelativeLayout) findViewById(R.id.rl_expertapply_done);
		btnCommit = (Button) findViewById(R.id.btn_expertapply_commit);
		btnCommit.setOnClickListener(this);
		btnReturn = (Button) findViewById(R.id.btn_expertapply_return);
		btnReturn.setOnClickListener(this);
		et_expertapply_name = (EditText) findViewById(R.id.et_expertapply_name);
		// An empty directory string shows a toast and leaves PHOTO_DIR null.
		String photo_dir = AbFileUtil.getImageDownloadDir(this);
		if (AbStrUtil.isEmpty(photo_dir))
			AbToastUtil.showToast(this, "存储卡不存在");
		else
			PHOTO_DIR = new File(photo_dir);
		person_photo = (ImageView) findViewById(R.id.person_photo_img);
		shenfenzheng_photo = (ImageView) findViewById(R.id.shenfenzheng_photo_img);
		zhengshu_photo = (ImageView) findViewById(R.id.zhengshu_photo_img);
		jiaoyi_photo = (ImageView) findViewById(R.id.jiaoyi_photo_img);
		person_photo.setOnClickListener(this);
		shenfenzheng_photo.setOnClickListener(this);
		zhengshu_photo.setOnClickListener(this);
		jiaoyi_photo.setOnClickListener(this);
	}

	/**
	 * 提交申请
	 */
	private void commitApply() {
		// Repeats the four-key check from the commit button handler, so nothing is posted unless
		// every slot has a picture.
		if (isComplete()) {
			// The token is sent only when the current user has one.
			if (UserData.getUserSelf().token != null) {
				params.put("token", UserData.getUserSelf().token);
			}
			params.put("realName", et_expertapply_name.getText().toString());
			// Each photo field is a JSON array holding one Base64 string per bitmap. With one
			// picture per slot, that is a one-element array.
			params.put("personalPhoto", AbJsonUtil.toJson(getImageBase64(images
					.get(PERSON))));
			params.put("identityPhoto", AbJsonUtil.toJson(getImageBase64(images
					.get(IDENTITY))));
			params.put("certificatePhoto", AbJsonUtil
					.toJson(getImageBase64(images.get(CERTIFICATE))));
			params.put("traderRecordPhoto", AbJsonUtil
					.toJson(getImageBase64(images.get(TRADER))));

			httpInstance.post(Constant.HOST_URL + Constant.Code.APPLY_EXPERT,
					params, new AbsHttpStringResponseListener(this) {
						@Override
						public void onSuccess(int statusCode, String response) {
							Result result = (Result) AbJsonUtil.fromJson(response,
									Result.class);
							// On success the form is hidden, the done panel is shown and the user
							// is marked as having applied. On any other repCode the server's
							// repMsg is shown as a toast.
							if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
								rlName.setVisibility(View.GONE);
								tvNameTip.setVisibility(View.GONE);
								tvDataTip.setVisibility(View.GONE);
								llData.setVisibility(View.GONE);
								btnCommit.setVisibility(View.GONE);
								rlDone.setVisibility(View.VISIBLE);
								UserData.getUserSelf().isApply = true;
								AbToastUtil.showToast(ExpertApplyActivity.this,
										R.string.apply_success);
							} else {
								AbToastUtil.showToast(ExpertApplyActivity.this,
										result.getRepMsg());
							}
						}
					});
		}
	}

	/**
	 * 获取base64图片list
	 * 
	 * @param imgs
	 * @return
	 */
	private List<String> getImageBase64(List<Bitmap> imgs) {
		// Encodes each bitmap in list order. The caller only passes lists the commit handler has
		// already found non-null.
		List<String> t = new ArrayList<String>();
		for (Bitmap b : imgs) {
			t.add(MyUtil.bitmap2StrByBase64(b));
		}
		return t;
	}

	/**
	 * 图片是否上传完成
	 * 
	 * @return
	 */
	private boolean isComplete() {
		// True only when all four slot keys exist. Replacing a slot's picture keeps the same key,
		// so the count does not grow past four.
		return images.keySet().size() == 4;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The dialog does not block, so setting flag right after it opens still happens before the
		// user picks an image.
		case R.id.person_photo_img:
			showPickDialog();
			flag = 1;
			break;
		case R.id.shenfenzheng_photo_img:
			showPickDialog();
			flag = 2;
			break;
		case R.id.zhengshu_photo_img:
			showPickDialog();
			flag = 3;
			break;
		case R.id.jiaoyi_photo_img:
			showPickDialog();
			flag = 4;
			break;
		case R.id.btn_expertapply_commit:
			// Checks run in form order, and only the first missing item is reported. For example,
			// with a name entered but no personal photo, the message is "请上传个人照片!".
			if (et_expertapply_name.getText().toString().trim().length() == 0) {
				showDialog("请输入真实姓名!",true);
			} else if (images.get(PERSON) == null) {
				showDialog("请上传个人照片!",true);
			} else if (images.get(IDENTITY) == null) {
				showDialog("请上传身份证照片!",true);
			} else if (images.get(CERTIFICATE) == null) {
				showDialog("请上传证书照片!",true);
			} else if (images.get(TRADER) == null) {
				showDialog("请上传交易记录图片!",true);
			} else {
				commitApply();
			}
			break;
		case R.id.btn_expertapply_return:
			setExit();
			break;
		case R.id.iv_title_back:
			setExit();
			break;
		// These three ids are the buttons of the pick dialog, which showPickDialog wires to this
		// same listener. Gallery and camera both remove the dialog, in opposite order relative to
		// starting the picker.
		case R.id.choose_album:
			selectImageFromGallry();
			AbDialogUtil.removeDialog(ExpertApplyActivity.this);
			break;
		case R.id.choose_cam:
			AbDialogUtil.removeDialog(ExpertApplyActivity.this);
			doPickPhotoAction();
			break;
		case R.id.choose_cancel:
			AbDialogUtil.removeDialog(ExpertApplyActivity.this);
			break;
		default:
			break;
		}
	}

	private void showPickDialog() {
		// A fresh dialog view is inflated on each tap, with its listeners attached again.
		avatarView = getLayoutInflater().inflate(R.layout.choose_avatar, null);
		Button albumButton = (Button) avatarView.findViewById(R.id.choose_album);
		Button camButton = (Button) avatarView.findViewById(R.id.choose_cam);
		Button cancelButton = (Button) avatarView.findViewById(R.id.choose_cancel);

		albumButton.setOnClickListener(this);
		camButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		AbDialogUtil.showDialog(avatarView, Gravity.BOTTOM);
	}

	protected void selectImageFromGallry() {
		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			AbToastUtil.showToast(this, "没有找到照片");
		}
	}

	// 检查SD是否存在 调用相机
	private void doPickPhotoAction() {
		// The camera is launched only when external storage is mounted, because the photo is
		// written to a file there.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 调用相机
			doTakePhoto();
		} else {
			AbToastUtil.showToast(this, "没有可用的存储卡");
		}
	}

	protected void doTakePhoto() {
		try {
			mFileName = System.currentTimeMillis() + ".jpg";
			// The file is stored in a field so that onActivityResult, and onSaveInstanceState
			// across recreation, can read the same path.
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			// With EXTRA_OUTPUT set, the camera writes the full image to this file. The result is
			// then read from mCurrentPhotoFile, not from the returned intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (Exception e) {
			AbToastUtil.showToast(this, "未找到系统相机程序");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent mIntent) {
		// 回调成功
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_PICKED_WITH_DATA:// 调用相册后返回
				// 把得到的图片绑定在控件上显示
				Uri uri = mIntent.getData();
				// getPath can return null. The thumbnail is still computed before the empty-path
				// check, and on an empty path only the toast runs.
				String currentFilePath = getPath(uri);
				Bitmap bm = ImageUtils.getImageThumbnail(currentFilePath, 150, 150);
				// A new list for each result, so storing it replaces whatever the slot held
				// before.
				List<Bitmap> b = new ArrayList<>();
				if (!AbStrUtil.isEmpty(currentFilePath)) {
					// A flag outside 1–4, such as 0 before any slot was tapped, matches no case:
					// nothing is shown or stored.
					switch (flag) {
					case 1:
						person_photo.setImageBitmap(bm);
						b.add(bm);
						images.put(PERSON, b);
						break;
					case 2:
						shenfenzheng_photo.setImageBitmap(bm);
						b.add(bm);
						images.put(IDENTITY, b);
						break;
					case 3:
						zhengshu_photo.setImageBitmap(bm);
						b.add(bm);
						images.put(CERTIFICATE, b);
						break;
					case 4:
						jiaoyi_photo.setImageBitmap(bm);
						b.add(bm);
						images.put(TRADER, b);
						break;
					}
				} else {
					AbToastUtil.showToast(this, "未在储存卡上找到这个文件");
				}
				break;

			case CAMERA_WITH_DATA:
				String currentFilePath2 = mCurrentPhotoFile.getPath();
				// Loads the captured file scaled to 150×150, matching the size of the gallery
				// thumbnails.
				Bitmap bm2 = AbFileUtil.getBitmapFromSD(new File(
						currentFilePath2), 1, 150, 150);
				List<Bitmap> b2 = new ArrayList<>();
				switch (flag) {
				case 1:
					person_photo.setImageBitmap(bm2);
					b2.add(bm2);
					images.put(PERSON, b2);
					break;
				case 2:
					shenfenzheng_photo.setImageBitmap(bm2);
					b2.add(bm2);
					images.put(IDENTITY, b2);
					break;
				case 3:
					zhengshu_photo.setImageBitmap(bm2);
					b2.add(bm2);
					images.put(CERTIFICATE, b2);
					break;
				case 4:
					jiaoyi_photo.setImageBitmap(bm2);
					b2.add(bm2);
					images.put(TRADER, b2);
					break;
				}
				break;
			}
		}
	}

	/*
	 * 根据Uri查询图片文件路径
	 */
	public String getPath(Uri uri) {
		// Returns the file path from the DATA column of the first row, or null when the URI has no
		// authority, no DATA column or no row.
		String path = null;
		if (!AbStrUtil.isEmpty(uri.getAuthority())) {
			String[] projection = { Media.DATA };
			// managedQuery leaves the cursor's lifecycle to the activity, which is why it is not
			// closed here.
			Cursor cursor = managedQuery(uri, projection, null, null, null);
			int column_index = cursor != null ? cursor.getColumnIndex(Media.DATA) : -1;
			if (column_index >= 0 && cursor.moveToFirst()) {
				path = cursor.getString(column_index);
			}
		}
		return path;
	}
}

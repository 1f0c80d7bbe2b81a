/*
 * Lets the user compose and publish a question with a title, body, tag set, up to three pictures
 * and an optional target expert. Taps are routed through onClick to child screens (tag picker,
 * expert picker, gallery or camera), and each result comes back through onActivityResult, which
 * fills the shared fields imgs, tags, strs and expertId and updates the views. Publishing runs
 * validation, then a login check, then setParams to fill the inherited params map, and finally
 * accessNetwork posts it and reports the reply in a dialog.
 */
package com.bm.jrfxs.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbDialogUtil;
import com.ab.util.AbFileUtil;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.ab.util.AbViewUtil;
import com.bm.jrfxs.HttpResult.Result;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.Expert;
import com.bm.jrfxs.bean.Tag;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.utils.Constant.Code;
import com.bm.jrfxs.utils.MyUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 提问
 *
 */
public class AskQuestionActivity extends TitleBarActivity implements
		OnClickListener {
	/**
	 * Request code for the gallery pick; onActivityResult reads the chosen image from the returned
	 * Uri.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	/**
	 * 用来标识请求照相功能的activity
	 */
	private static final int CAMERA_WITH_DATA = 3023;

	/**
	 * 照相的文件名
	 */
	private String mFileName;

	/**
	 * Target file handed to the camera. It is kept across recreation through onSaveInstanceState
	 * because the CAMERA_WITH_DATA result reads the path from here, not from the returned Intent.
	 */
	private File mCurrentPhotoFile;

	/** 裁剪照片 */
	private static final int CAMERA_CROP_DATA = 3022;
	/**
	 * Stays null when initFolderDir finds no image directory; doTakePhoto still builds the photo
	 * file from it.
	 */
	private File PHOTO_DIR = null;

	/**
	 * 添加标签request code
	 */
	public static final int ADD_KIND = 1;
	/**
	 * Shares no case with the switch in onActivityResult, so an expert result is handled only by
	 * the separate check at the top of that method.
	 */
	private final int SELECT_EXPERT = 1001;
	protected ImageView addKind;
	protected ImageView addImg;
	protected TextView tag;
	protected LinearLayout images;

	/**
	 * Decoded pictures in the order they were added. onClick stops adding at three, and
	 * getImageBase64 encodes them for upload.
	 */
	protected List<Bitmap> imgs;
	protected List<Tag> tags;
	protected EditText titleInput;
	private EditText addExpert;
	protected EditText content;
	/**
	 * Raw selection state returned by the tag picker under the "5566" extra. It is sent back to
	 * that picker, joined by getStrs, so the picker can show the previous choice.
	 */
	private List<String> strs = null;
	protected LinearLayout layout;
	private View avatarView;
	private ImageView expert;
	private ImageView expertV;
	private TextView name;
	protected LinearLayout layout1;

	/**
	 * Expert id passed in by the caller. When present, setParams sends it in place of any expert
	 * chosen on this screen.
	 */
	private String faqId;
	private String faqname;
	private String expertId;

	protected ImageLoader mAbImageLoader;

	AlertDialog.Builder builder;
	AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ac_publish_qu, false);
		// Restores the pending camera file if the activity was recreated while the camera was
		// open.
		if (savedInstanceState != null
				&& savedInstanceState.getString("photoPath") != null) {
			mCurrentPhotoFile = new File(savedInstanceState.getString("photoPath"));
		}
		faqId = getIntent().getStringExtra("faqId");
		faqname = getIntent().getStringExtra("faqName");

		builder = new AlertDialog.Builder(this);
		dialog = builder.create();

		initView();
		initFolderDir();

		// 初始化图片下载器
		mAbImageLoader = ImageLoader.getInstance();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mCurrentPhotoFile != null) {
			outState.putString("photoPath", mCurrentPhotoFile.getPath());
		}
	}

	@Override
	protected void initTitle() {
		title.setText(R.string.ask_question);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText(R.string.publish);
		rightText.setOnClickListener(this);
	}

	/**
	 * Binds the views and creates the empty lists. It must run before any click or result can
	 * arrive, because onClick and onActivityResult use imgs, tags and strs.
	 */
	protected void initView() {
		strs = new ArrayList<String>();

		findViewById(R.id.ll_ask_question).setVisibility(View.VISIBLE);

		addExpert = (EditText) findViewById(R.id.et_add_expert);
		layout1 = (LinearLayout) findViewById(R.id.ll_add);
		expert = (ImageView) findViewById(R.id.iv_avatar);
		expertV = (ImageView) findViewById(R.id.usericonv);
		name = (TextView) findViewById(R.id.tv_nick_name);
		addExpert.setOnClickListener(this);
		expert.setOnClickListener(this);

		titleInput = (EditText) findViewById(R.id.et_title);
		content = (EditText) findViewById(R.id.et_content);
		tag = (TextView) findViewById(R.id.tv_tag1);
		addImg = (ImageView) findViewById(R.id.iv_add_img);
		addKind = (ImageView) findViewById(R.id.iv_add_kind);
		images = (LinearLayout) findViewById(R.id.ll_image);
		layout = (LinearLayout) findViewById(R.id.ll_layout);
		addKind.setOnClickListener(this);
		addImg.setOnClickListener(this);

		// A caller-supplied expert name fixes the target. The name gets no click listener here, so
		// only the else branch lets a tap on the name reopen expert selection.
		if (faqname != null) {
			layout1.setVisibility(View.VISIBLE);
			expert.setVisibility(View.VISIBLE);
			name.setVisibility(View.VISIBLE);
			name.setText(faqname);
			addExpert.setVisibility(View.GONE);
		} else {
			name.setOnClickListener(this);
		}

		tag.setOnClickListener(this);
		imgs = new ArrayList<Bitmap>();
		tags = new ArrayList<Tag>();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_nick_name:
		case R.id.et_add_expert:
			chooseExpert();
			break;
		case R.id.iv_add_img:
			// Caps attached pictures at three. addImage is the only place that grows imgs, and it
			// is reached only through this branch.
			if (imgs.size() == 3)
				AbToastUtil.showToast(this, R.string.image_limit);
			else
				openAddImgActivity();
			break;
		case R.id.iv_add_kind:
			openAddKindActivity();
			break;
		case R.id.tv_right:
			publish();
			break;
		}
	}

	private void openAddImgActivity() {
		showPickDialog();
	}

	private void openAddKindActivity() {
		Intent intent = new Intent(this, AddKindActivity.class);
		if (strs.size() > 0) {
			intent.putExtra("strs", getStrs());
		}
		startActivityForResult(intent, ADD_KIND);
	}

	/**
	 * Joins the stored selections with ';' and no trailing separator, e.g. ["a","b","c"] becomes
	 * "a;b;c".
	 */
	private String getStrs() {
		StringBuilder result = new StringBuilder();
		int length = strs.size();
		for (int i = 0; i < length; i++) {
			if (i == length - 1) {
				result.append(strs.get(i));
			} else {
				result.append(strs.get(i) + ";");
			}
		}
		return result.toString();
	}

	private void chooseExpert() {
		Intent reply = new Intent(this, SelectExpertActivity.class);
		startActivityForResult(reply, SELECT_EXPERT);
	}

	/**
	 * Validation runs first, so a logged-out user with an empty form sees the missing-field toast
	 * rather than the login screen.
	 */
	protected void publish() {
		if (noEmpty()) {

			if (!UserData.getUserSelf().isLogin) {

				startActivity(new Intent(this, LoginActivity.class));
				AbToastUtil.showToast(this, R.string.no_login);
			} else {

				setParams();
				accessNetwork();
			}

		}
	}

	/**
	 * Converts the form into request fields. Tags are sent as a JSON array of tag ids and pictures
	 * as a JSON array of Base64 strings. If neither faqId nor a picked expert exists, expertId is
	 * still put with a null value.
	 */
	protected void setParams() {
		params.put("token", UserData.getUserSelf().token);
		params.put("title", titleInput.getText().toString());
		params.put("content", content.getText().toString());

		List<String> list_id = getSelectTagJson(tags);
		String js_id = AbJsonUtil.toJson(list_id);
		params.put("tagIds", js_id);

		List<String> images = getImageBase64();
		params.put("imgs", AbJsonUtil.toJson(images));

		if (faqId != null) {
			params.put("expertId", faqId);
		} else {
			params.put("expertId", expertId);
		}
	}

	private boolean noEmpty() {
		// The && chain stops at the first failure, so only one toast appears, checked in the order
		// title, content, tag.
		return checkTitle() && checkContent() && checkTag();
	}

	private boolean checkTitle() {
		boolean empty = titleInput.getText().toString().trim().equals("");
		if (empty) {
			AbToastUtil.showToast(this, R.string.no_title);
			return false;
		}
		return true;
	}

	private boolean checkContent() {
		boolean empty = content.getText().toString().trim().equals("");
		if (empty) {
			AbToastUtil.showToast(this, R.string.no_content);
			return false;
		}
		return true;
	}

	private boolean checkTag() {
		// Tests the tag label text rather than the tags list. dealAddKind with an empty list
		// writes "" there, which makes this check fail.
		boolean empty = tag.getText().toString().trim().equals("");
		if (empty) {
			AbToastUtil.showToast(this, R.string.no_tag);
			return false;
		}
		return true;
	}

	protected void accessNetwork() {
		httpInstance.post(Constant.HOST_URL + Code.ASK_SUBMIT_DATA, params,
				new AbsHttpStringResponseListener(this) {

					@Override
					public void onSuccess(int statusCode, String content) {
						// Only a repCode equal to Constant.HTTP_SUCCESS counts as success. On
						// success the confirm button closes the screen; on any other code the
						// server's repMsg is shown instead.
						Result result = (Result) AbJsonUtil.fromJson(content,
								Result.class);
						if (result.getRepCode()
								.equals(Constant.HTTP_SUCCESS)) {
							AskQuestionActivity.this.showDialog(R.string.success, true,
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											AskQuestionActivity.this.finish();
										}
									});
						} else {
							AskQuestionActivity.this.showDialog(result.getRepMsg(), true,
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											AskQuestionActivity.this.dialog.dismiss();
										}
									});
						}
					}
				});
	}

	@Override
	public void showDialog(String message, boolean hideCancel,
			OnClickListener listener) {
		// A new dialog is built on every call instead of using the dialog field. Confirm dismisses
		// it first and then runs the optional listener, and with hideCancel set, confirm is the
		// only button.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View dialog_view = LayoutInflater.from(this).inflate(
				R.layout.dg_tip_dialog, null);
		final Button btn_dg_confirm = (Button) dialog_view
				.findViewById(R.id.btn_dg_confirm);
		final Button btn_dg_cancel = (Button) dialog_view
				.findViewById(R.id.btn_dg_cancel);
		TextView tv_dg_message = (TextView) dialog_view
				.findViewById(R.id.tv_message);
		tv_dg_message.setText(message);
		if (hideCancel) {
			btn_dg_cancel.setVisibility(View.GONE);
		}
		builder.setView(dialog_view);
		final AlertDialog dialog = builder.create();
		dialog.show();
		btn_dg_confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) listener.onClick(v);
			}
		});
	}

	/**
	 * Pictures whose encoding returns null are dropped, so the list can be shorter than imgs.
	 */
	protected List<String> getImageBase64() {
		List<String> base64s = new ArrayList<String>();
		for (Bitmap bitmap : imgs) {
			String str = MyUtil.bitmap2StrByBase64(bitmap);
			if (str != null)
				base64s.add(str);
		}
		return base64s;
	}

	protected List<String> getSelectTagJson(List<Tag> tags) {
		List<String> list = new ArrayList<String>();
		for (Tag tag : tags) {
			list.add(tag.getTagId());
		}
		return list;
	}

	/**
	 * Replaces the selected tags and shows their names joined by '/', e.g. tags named A, B and C
	 * give "A/B/C".
	 */
	private void dealAddKind(List<Tag> tags) {
		this.tags = tags;
		int length = tags.size();
		String string = "";
		for (int i = 0; i < length; i++) {
			string += tags.get(i).getTagName();
			if (i < length - 1)
				string += "/";
		}
		tag.setVisibility(View.VISIBLE);
		tag.setText(string);
	}

	private void initFolderDir() {
		// 初始化目录
		String photo_dir = AbFileUtil.getImageDownloadDir(this);
		if (AbStrUtil.isEmpty(photo_dir)) {
			AbToastUtil.showToast(this, "存储卡不存在");
		} else {
			PHOTO_DIR = new File(photo_dir);
		}
	}

	/**
	 * 选择图片
	 */
	private void showPickDialog() {
		avatarView = getLayoutInflater().inflate(R.layout.choose_avatar, null);
		Button albumButton = (Button) avatarView
				.findViewById(R.id.choose_album);
		Button camButton = (Button) avatarView.findViewById(R.id.choose_cam);
		Button cancelButton = (Button) avatarView
				.findViewById(R.id.choose_cancel);
		// 相册选取
		albumButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AbDialogUtil.removeDialog(AskQuestionActivity.this);
				selectImageFromGallry();
			}
		});
		// 手机拍照
		camButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AbDialogUtil.removeDialog(AskQuestionActivity.this);
				doPickPhotoAction();
			}
		});
		// 取消
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AbDialogUtil.removeDialog(AskQuestionActivity.this);
			}
		});

		// 显示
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

	/**
	 * 拍照获取图片
	 */
	private void doPickPhotoAction() {
		// The camera writes straight to external storage, so capture is offered only when storage
		// is mounted.
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			doTakePhoto();
		} else {
			AbToastUtil.showToast(this, "没有可用的存储卡");
		}
	}

	/**
	 * 点击拍照
	 */
	protected void doTakePhoto() {
		try {
			// The name comes from the current time in milliseconds, so each capture gets its own
			// file in PHOTO_DIR.
			mFileName = System.currentTimeMillis() + ".jpg";

			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
			Intent intent = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			// 如果在Intent中指定了EXTRA_OUTPUT, 即要将拍摄的照片存放在extra所指的路径
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (Exception e) {
			AbToastUtil.showToast(this, "未找到系统相机程序");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles the expert pick before the switch below. It stores the expert's usersId as
		// expertId, shows the avatar only when an image URL exists, and then hides the add-expert
		// field because the avatar is visible by that point.
		if (requestCode == SELECT_EXPERT
				&& resultCode == Activity.RESULT_OK) {
			Expert temp = (Expert) data.getSerializableExtra("data");

			layout1.setVisibility(View.VISIBLE);
			expertV.setVisibility(View.VISIBLE);
			if (temp.getExpertImg() != null)
				mAbImageLoader.displayImage(temp.getExpertImg(), expert);
			expertId = temp.getUsersId();
			name.setText(temp.getNickName());
			if (expert.getVisibility() == View.GONE) {
				expert.setVisibility(View.VISIBLE);
				name.setVisibility(View.VISIBLE);
			}
			if (expert.getVisibility() == View.VISIBLE) {
				addExpert.setVisibility(View.GONE);
			}
		}
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case ADD_KIND:
				// The picker returns both the Tag list for display and upload and the raw
				// selection list that is kept for reopening the picker.
				dealAddKind((List<Tag>) data.getSerializableExtra("data"));
				strs = (List<String>) data.getSerializableExtra("5566");
				break;
			case PHOTO_PICKED_WITH_DATA: {
				Uri uri = data.getData();
				// A Uri with no resolvable file path is reported by toast and not added.
				String currentFilePath = getPath(uri);
				if (!AbStrUtil.isEmpty(currentFilePath)) {
					addImage(currentFilePath);
				} else {
					AbToastUtil.showToast(this, "未在存储卡中找到这个文件");
				}
				break;
			}
			// 如果是直接从相机获取
			case CAMERA_WITH_DATA: {
				String path = mCurrentPhotoFile.getPath();
				addImage(path);
				break;
			}
			}
		}
	}

	private void addImage(String path) {
		// Loads a reduced bitmap through AbFileUtil with the 200 by 200 arguments, keeps it for
		// upload, and shows it as a square thumbnail sized from R.dimen.image with a left margin.
		Bitmap bitmap = AbFileUtil.getBitmapFromSD(new File(path), 1, 200, 200);
		imgs.add(bitmap);
		ImageView image = new ImageView(this);
		image.setImageBitmap(bitmap);
		image.setScaleType(ScaleType.CENTER_CROP);
		int width = (int) getResources().getDimension(R.dimen.image);

		int width1 = (int) getResources().getDimension(R.dimen.element_margin_10);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
				width);
		lp.leftMargin = width1;
		images.addView(image, lp);
	}

	@SuppressWarnings("deprecation")
	public String getPath(Uri uri) {
		String path = null;
		if (!AbStrUtil.isEmpty(uri.getAuthority())) {
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(uri, projection, null, null, null);
			if (cursor != null) {
				int column_index = cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				if (column_index != -1 && cursor.moveToFirst()) {
					path = cursor.getString(column_index);
				}
			}
		}
		return path;
	}

}

/*
 * Builds a post from a title, a body, up to three images and a tag selection, then sends it to the
 * server. Images come from a gallery pick or a camera capture. Both return through
 * onActivityResult to addImage, which keeps a bitmap in imgs and shows it as a thumbnail in
 * images. Tags come back from AddKindActivity with a string list kept in strs, which is passed
 * back, joined by semicolons, the next time the tag screen opens. On publish the title and content
 * are checked and login is required. setParams then fills params with the token, the text, a JSON
 * list of tag ids and a JSON list of Base64 images before the post request goes out.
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
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.bm.jrfxs.bean.Tag;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.utils.MyUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishTieActivity extends TitleBarActivity implements View.OnClickListener{
	public static final int ADD_KIND = 1;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; they must
     * stay distinct from each other and from ADD_KIND.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;
    private static final int CAMERA_CROP_DATA = 3022;
    private static final int CAMERA_WITH_DATA = 3023;
    private View avatarView;
    
	private File mCurrentPhotoFile;//照相机拍照得到的图片
	
	protected ImageView addImg,addKind;
	protected LinearLayout images;
	protected LinearLayout layout;
	protected EditText titleInput,content;
	protected TextView tag;
	/**
	 * Bitmaps in the order they were added, matching the thumbnail order in images; onClick stops
	 * adding at three.
	 */
	protected List<Bitmap> imgs;
	private String mFileName ;
	protected List<Tag> tags;
	/**
	 * Replaced on each ADD_KIND result from the extra keyed "5566", and handed back to
	 * AddKindActivity through getStrs.
	 */
	private List<String> strs = null;
	/**
	 * 所有上传图片所在文件夹
	 */
	private File PHOTO_DIR = null;//文件主目录
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ac_publish_tie, false);
		initView();
		
		initFolderDir();
		// The camera app may cause this activity to be recreated, so the saved path is restored to
		// keep the CAMERA_WITH_DATA result pointing at the file it wrote.
		if(savedInstanceState != null && savedInstanceState.getString("photo_file") != null){
			mCurrentPhotoFile = new File(savedInstanceState.getString("photo_file"));
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(mCurrentPhotoFile != null){
			outState.putString("photo_file", mCurrentPhotoFile.getPath());
		}
	}
	
	protected void initView(){
		titleInput = (EditText)findViewById(R.id.et_title);
		content = (EditText)findViewById(R.id.et_content);
		tag = (TextView)findViewById(R.id.tv_tag1);
		
		addImg = (ImageView)findViewById(R.id.iv_add_img);
		addKind = (ImageView)findViewById(R.id.iv_add_kind);
	
		images = (LinearLayout)findViewById(R.id.ll_image);
		layout = (LinearLayout)findViewById(R.id.ll_layout);
		addKind.setOnClickListener(this);
		addImg.setOnClickListener(this);
		tag.setOnClickListener(this);
		
		// The lists are created here, before any click or result handler can read them.
		imgs = new ArrayList<Bitmap>();
		tags = new ArrayList<Tag>();
		strs = new ArrayList<String>();
	}
	
	
	@Override
	protected void initTitle() {
		title.setText(R.string.publish_tie);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText(R.string.publish);
		rightText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.tv_right:
				//判断字符串是否为空
				publish();
				break;
			case R.id.iv_add_img:
				//添加图片
				if(imgs.size() == 3){
					AbToastUtil.showToast(this, R.string.image_limit);
				} else {
					openAddImgActivity();
				}
				break;
			case R.id.iv_add_kind:
				//设置标签
				openAddKindActivity();
				break;
			default:
				break;
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	protected void openAddImgActivity(){
		showPickDialog();
	}
	
	private void openAddKindActivity(){
		Intent intent = new Intent(this,AddKindActivity.class);
		// The extra is sent only when there is an earlier selection to hand back.
		if(strs.size()>0){
			intent.putExtra("strs", getStrs());
		}
		startActivityForResult(intent, ADD_KIND);
	}
	
	
	/**
	 * Joins strs with ";" and adds no trailing separator, e.g. ["a","b","c"] gives "a;b;c". An
	 * empty list gives an empty string.
	 */
	private String getStrs(){
		StringBuilder s = new StringBuilder();
		int length = strs.size();
		for (int i=0;i<length;i++){
			if (i == length-1){
				s.append(strs.get(i));
			} else {
				s.append(strs.get(i)+";");
			}
		}
		return s.toString();
	}
	
	/**
	 * Fills the inherited params map that accessNetwork posts, so it must run before
	 * accessNetwork. Tag ids and images are each sent as a single JSON string.
	 */
	protected void setParams() {
		params.put("token", UserData.getUserSelf().token);
		params.put("title", titleInput.getText().toString());
		params.put("content", content.getText().toString());
		
		//这里先传taglist
		List<String> tagIdList = getSelectTagJson(tags);
		String tagJson = AbJsonUtil.toJson(tagIdList);
		params.put("tagIds", tagJson);
		
		//这里图片必须先传base64
		List<String> imageList = getImageBase64();
		params.put("imgs", AbJsonUtil.toJson(imageList));
	}
	
	
	/**
	 * 检测 送给后台的数据
	 */
	protected void publish(){
		// Each check shows its own toast on failure. A user who is not logged in is sent to
		// LoginActivity, and nothing is posted.
		if(noEmpty()){
			if(!UserData.getUserSelf().isLogin){
				startActivity(new Intent(this,LoginActivity.class));
				AbToastUtil.showToast(this, R.string.no_login);
			} else {
				setParams();
				accessNetwork();
				// The screen closes right after the request is sent, without waiting for the reply
				// handled in accessNetwork.
				finish();
			}
		}
	}

	/**
	 * 是否为空
	 */
	private boolean noEmpty(){
		// && short-circuits, so an empty title skips the content check and only one toast appears.
		return checkTitle() && checkContent();
	}
	
	private boolean checkTitle(){
		boolean flag = true;
		// Trimming makes a whitespace-only title count as empty.
		if(titleInput.getText().toString().trim().equals("")){
			AbToastUtil.showToast(this, R.string.no_title);
			flag = false;
		}
		return flag;
	}
	
	private boolean checkContent(){
		boolean flag = true;
		if(content.getText().toString().trim().equals("")){
			AbToastUtil.showToast(this, R.string.no_content);
			flag = false;
		}
		return flag;
	}
	
	private boolean checkTag(){
		boolean flag = true;
		if(tag.getText().toString().trim().equals("")){
			AbToastUtil.showToast(this, R.string.no_tag);
			flag = false;
		}
		return flag;
	}
	
	
	
	/**
	 * 发布帖子到服务器
	 */
	protected void accessNetwork(){
		httpInstance.post(Constant.HOST_URL + Constant.Code.USER_POST_TIE, params, 
			new AbsHttpStringResponseListener(this){
				@Override
				public void onSuccess(int statusCode, String response) {
					Result result = (Result) AbJsonUtil.fromJson(response, Result.class);
					// Success is decided by comparing the reply code with Constant.HTTP_SUCCESS.
					// Any other code shows the server's message.
					if(result.getRepCode().equals(Constant.HTTP_SUCCESS)){
						AbToastUtil.showToast(PublishTieActivity.this, R.string.publish_success);
					} else {
						AbToastUtil.showToast(PublishTieActivity.this, result.getRepMsg());
					}
				}
		});
	}
	
	
	/**
	 * Bitmaps that MyUtil cannot encode are skipped, so the list can be shorter than imgs.
	 */
	protected List<String> getImageBase64(){
		List<String> base64List = new ArrayList<String>();
		for(Bitmap b : imgs){
			String base64 = MyUtil.bitmap2StrByBase64(b);
			if(base64 != null){
				base64List.add(base64);
			}
		}
		return base64List;
	}
	
	protected List<String> getSelectTagJson(List<Tag> tags){
		List<String> tagIdList = new ArrayList<String>();
		for(Tag tagItem : tags){
			tagIdList.add(tagItem.getTagId());
		}
		return tagIdList;
	}
	
	/**
	 * Replaces the selected tags and shows their names joined by "/", e.g. "A", "B" gives "A/B".
	 * The tag view is made visible even when the list is empty.
	 */
	private void dealAddKind(List<Tag> tags){
		this.tags = tags;
		int size = tags.size();
		String tagNames = "";
		for(int i = 0; i < size; i ++){
			tagNames += tags.get(i).getTagName();
			if(i < size - 1){
				tagNames += "/";
			}
		}
		tag.setVisibility(View.VISIBLE);
		tag.setText(tagNames);
	}
	
	
	/**
	 * When no image directory is available, a toast is shown and PHOTO_DIR stays null.
	 */
	private void initFolderDir() {
		String photo_dir= AbFileUtil.getImageDownloadDir(this);
		if(AbStrUtil.isEmpty(photo_dir)){
			AbToastUtil.showToast(this, "存储卡不存在");
			return;
		}
		PHOTO_DIR = new File(photo_dir);
	}
	
	
	
	/**
	 * Each button removes the bottom dialog before acting, so the dialog never stays open over the
	 * gallery or camera screen.
	 */
	protected void showPickDialog() {
        avatarView = getLayoutInflater().inflate(R.layout.choose_avatar, null);
        Button albumButton = (Button) avatarView.findViewById(R.id.choose_album);
        Button camButton = (Button)avatarView.findViewById(R.id.choose_cam);
        Button cancelButton = (Button)avatarView.findViewById(R.id.choose_cancel);

        albumButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	AbDialogUtil.removeDialog(PublishTieActivity.this);
                selectImageFromGallry();    
            }
        });

        camButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	AbDialogUtil.removeDialog(PublishTieActivity.this);
                doPickPhotoAction();
            }
        });
        
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	AbDialogUtil.removeDialog(PublishTieActivity.this);
            }
        });
        
        AbDialogUtil.showDialog(avatarView, Gravity.BOTTOM);
    }
	
	
	 //从相册找照片
    protected void selectImageFromGallry() {
        try {
            final Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.setType("image/*");
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA); 
        } catch (ActivityNotFoundException e) {
        	AbToastUtil.showToast(this, "没有找到照片");
        }
    }
    
    
    //用于拍照
    protected void doPickPhotoAction() {
        // The camera writes its photo to a file under PHOTO_DIR, so mounted external storage is
        // required first.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED
        		)) {
        	doTakePhoto();
        } else {
        	AbToastUtil.showToast(this, "没有可用的存储卡");
        }
    }
    

	 //启动手机相机拍摄照片
    protected void doTakePhoto() {
        try {
            // A timestamp name gives each capture its own file instead of overwriting the last
            // one.
            mFileName = System.currentTimeMillis() + ".jpg";
            mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
            // EXTRA_OUTPUT makes the camera write the image to mCurrentPhotoFile. That is why the
            // CAMERA_WITH_DATA branch reads the file rather than the returned data.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
            startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (Exception e) {
        	AbToastUtil.showToast(this, "未找到系统相机程序");
        }
    }
    
    
	 //返回选择图片 或 拍照返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so tags, images and strs stay as they were.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
        case ADD_KIND:
        	dealAddKind((List<Tag>)data.getSerializableExtra("data"));
        	strs = (List<String>)data.getSerializableExtra("5566");
			break;
        case PHOTO_PICKED_WITH_DATA:{
            Uri uri = data.getData();
            String currentFilePath = getPath(uri);
            if(!AbStrUtil.isEmpty(currentFilePath)){
            	addImage(currentFilePath);
            } else {
            	AbToastUtil.showToast(this, "未在存储卡中找到这个文件");
            }
            break;
        }
        case CAMERA_WITH_DATA:{
        	// mCurrentPhotoFile is set in doTakePhoto before the camera starts and restored in
        	// onCreate after recreation, so it is not null here.
        	String currentFilePath = mCurrentPhotoFile.getPath();
            if(!AbStrUtil.isEmpty(currentFilePath)){
            	addImage(currentFilePath);
            } else {
            	AbToastUtil.showToast(this, "未在存储卡中找到这个文件");
            }
            break;
        }
	        
        default:
            break;
        }
    }
    
    /**
     * 添加图片
     */
    private void addImage(String path){
    	// The bitmap is added to imgs and to the layout in the same step, which keeps both in the
    	// same order.
    	Bitmap bitmap  = AbFileUtil.getBitmapFromSD(new File(path), 1, 200, 200);
		imgs.add(bitmap);
		
		ImageView imageView = new ImageView(this);

		imageView.setImageBitmap(bitmap);
		// Thumbnail size and spacing come from dimension resources converted to pixels.
		int size = (int) getResources().getDimension(R.dimen.image); 
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size,size);
		layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.element_margin_10);
		images.addView(imageView, layoutParams);
    }
    
    /**
     * 根据uri获取相册图片的路径
     */
    public String getPath(Uri uri){
    	String path = null;
    	if(!AbStrUtil.isEmpty(uri.getAuthority())){
			String[] projection = new String[] { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(uri, projection, null, null, null);
			if(cursor != null){
				int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if(columnIndex != -1 && cursor.moveToFirst()){
					path = cursor.getString(columnIndex);
				}
			}
		}
    	return path;
    }
    

}

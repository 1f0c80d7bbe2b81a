/*
 * Runs a screen for writing and publishing an opinion: a title, public text, private text, a tag
 * text and two image grids, one public and one private. Each grid's list ends with an add tile;
 * tapping it opens a bottom dialog that starts the gallery or the camera. Either source then goes
 * through CropImageActivity, and the cropped path is inserted into whichever adapter
 * mImagePathAdapter currently holds. Publishing copies both lists, drops their add tiles, sends
 * the paths as JSON arrays with the text fields, and closes the screen on a success code. The
 * camera target file is kept across activity recreation through the saved instance state.
 */
package com.bm.jrfxs.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbDialogUtil;
import com.ab.util.AbFileUtil;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbLogUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.bm.jrfxs.HttpResult.MyOpinionResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.adapter.ImageShowAdapter;
import com.bm.jrfxs.adapter.ImageShowAdapter.ViewHolder;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;

import java.io.File;
import java.util.ArrayList;

/**
 * InflateParams is suppressed because the chooser layout is inflated with a null root in
 * SelectPhotoItemClick.
 */
@SuppressLint({ "InflateParams" })
public class NewOpinionActivity extends BaseTwoActivity  implements OnClickListener {

	private ImageView ivTitleBack;
	private TextView tvTitleRight;
	private TextView tvTitleTop;

	private EditText et_newopinion_title;
	private EditText et_newopinion_content;
	private EditText et_newopinion_private_content;
	private TextView tv_select_kind;
	
	private GridView iv_add_img_grid;
	private ImageView iv_add_kind;
	private GridView iv_private_add_img_grid;
	
	
	 // Each list holds image paths followed by one entry, the string form of the
	 // R.drawable.tianjia id, which the grid shows as the add tile; publicNewOpinion relies on
	 // that entry being last.
	 private ArrayList<String> mPublicPhotoList = null;
	 private ArrayList<String> mPrivatePhotoList = null;

	 private LayoutInflater mInflater;
	 // Camera output file; it is written to the bundle under "photoFile" so the CAMERA_WITH_DATA
	 // result can still find it after recreation.
	 private File mCurrentPhotoFile;
	 // Points at the adapter of the grid tapped last. initPhotoGrid leaves it on the private
	 // grid's adapter, and each grid tap re-points it.
	 private ImageShowAdapter mImagePathAdapter = null;
	 // Stays null when no image directory is found; new File(null, name) then resolves the name as
	 // a relative path.
	 private File PHOTO_DIR = null;

	 // selectIndex is the tapped position, and camIndex is the add tile's index, recomputed on
	 // every tap.
	 private int selectIndex = 0;
	 private int camIndex = 0;
	 private String mFileName;
	 private View mAvatarView = null;
	 
	 // Request codes that tell apart the gallery, crop and camera results in onActivityResult.
	 private final static int PHOTO_PICKED_WITH_DATA = 3021;
	 private final static int CAMERA_CROP_DATA = 3022;
	 private final static int CAMERA_WITH_DATA = 3023;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_new_opinion);
		if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
			mCurrentPhotoFile = new File(savedInstanceState.getString("photoFile"));
		}
		// InitViews must run first because initPhotoGrid sets adapters on the grids it finds.
		// initPhotoSavePath sets PHOTO_DIR, which doTakePhoto needs.
		InitViews();
		initPhotoGrid();
		initPhotoSavePath();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mCurrentPhotoFile != null) {
			outState.putString("photoFile", mCurrentPhotoFile.getPath());
		}
	}

	private void InitViews(){
		ivTitleBack = (ImageView) this.findViewById(R.id.iv_title_back);
		tvTitleRight = (TextView) this.findViewById(R.id.tv_title_top_right);
		tvTitleRight.setText(R.string.new_opinion_publish);
		tvTitleTop =(TextView) this.findViewById(R.id.tv_title_top);
		tvTitleTop.setText(R.string.new_opinion);
		
		et_newopinion_title=(EditText) findViewById(R.id.et_newopinion_title);
		et_newopinion_content=(EditText) findViewById(R.id.et_newopinion_content);
		et_newopinion_private_content=(EditText) findViewById(R.id.et_newopinion_private_content);
						
		tv_select_kind=(TextView) findViewById(R.id.tv_newopinion_labels);
		
		iv_add_img_grid=(GridView) this.findViewById(R.id.iv_add_img_grid);
		
		iv_add_kind=(ImageView) this.findViewById(R.id.iv_add_kind);
		iv_private_add_img_grid=(GridView) this.findViewById(R.id.iv_private_add_img_grid);

		
		// Each grid gets its own listener bound to that grid, so a tap decides which list later
		// crop results go into.
		iv_add_img_grid.setOnItemClickListener(new SelectPhotoItemClick(iv_add_img_grid));
		iv_private_add_img_grid.setOnItemClickListener(new SelectPhotoItemClick(iv_private_add_img_grid));
		
		ivTitleBack.setOnClickListener(this);
		tvTitleRight.setOnClickListener(this);
		
		tv_select_kind.setOnClickListener(this);
		iv_add_kind.setOnClickListener(this);
	}
	
	private void initPhotoGrid() {

        mInflater = LayoutInflater.from(this);
        mPublicPhotoList = new ArrayList<String>();
        mPrivatePhotoList = new ArrayList<String>();
        
        // Seeds each list with the add tile, so a new grid shows a single add item at index 0.
        mPublicPhotoList.add(String.valueOf(R.drawable.tianjia));
        mPrivatePhotoList.add(String.valueOf(R.drawable.tianjia));


        // 图片Adapter
        mImagePathAdapter = new ImageShowAdapter(this, mPublicPhotoList, 72, 72);
        iv_add_img_grid.setAdapter(mImagePathAdapter);
        // The same field is reassigned, so after this method it refers to the private grid's
        // adapter.
        mImagePathAdapter = new ImageShowAdapter(this, mPrivatePhotoList, 72, 72);

        iv_private_add_img_grid.setAdapter(mImagePathAdapter);

    }
    /**
     * 初始化照片存放的文件夹
     */
    private void initPhotoSavePath() {
        // 照片的存储目录
        String photo_dir = AbFileUtil.getImageDownloadDir(this);
        // With no directory a toast is shown and PHOTO_DIR keeps its null value.
        if (AbStrUtil.isEmpty(photo_dir)) {
            AbToastUtil.showToast(this,"存储卡不存在");
        } else {
            PHOTO_DIR = new File(photo_dir);
        }
    }
    
    private void publicNewOpinion(){
    	// The token is sent only when the current user has one.
    	if (UserData.getUserSelf().token != null) {
			params.put("token", UserData.getUserSelf().token);
		}
		params.put("title", et_newopinion_title.getText().toString());
		params.put("pubContent", et_newopinion_content.getText().toString().toString());
		params.put("priContent", et_newopinion_private_content.getText().toString());
		// Tags are sent as whatever text the label view shows.
		params.put("tagIds", tv_select_kind.getText().toString());
		
		// Drops the trailing add-tile entry so that only cropped image paths remain in each copied list.
		ArrayList<String> pubList = new ArrayList<String>(mPublicPhotoList);
		ArrayList<String> priList = new ArrayList<String>(mPrivatePhotoList);
		// For example, a list of [a, b, tile] has size 3, so removing index 2 leaves [a, b]. A
		// list holding only the tile becomes empty and is sent as an empty array.
		pubList.remove(pubList.size()-1);
		priList.remove(priList.size()-1);
		
		String[] pubImgs = pubList.toArray(new String[pubList.size()]);
		String[] priImgs = priList.toArray(new String[priList.size()]);
		
		
		
		// The arrays hold local file paths as strings, serialized to JSON.
		params.put("pubImgs", AbJsonUtil.toJson(pubImgs));
		params.put("priImgs", AbJsonUtil.toJson(priImgs));
		
		httpInstance.post(Constant.HOST_URL + Constant.Code.PUBLISH, params,
				new AbsHttpStringResponseListener(this) {

					@Override
					public void onSuccess(int statusCode, String content) {
						// The body is parsed into MyOpinionResult. A repCode equal to HTTP_SUCCESS
						// shows a toast and leaves the screen; any other code shows the server's
						// repMsg.
						MyOpinionResult result = (MyOpinionResult) AbJsonUtil.fromJson(content,
								MyOpinionResult.class);

						if (result.getRepCode().equals(
								Constant.HTTP_SUCCESS)) {
							
							AbToastUtil.showToast(NewOpinionActivity.this, R.string.publish_success);
							setExit();
						} else {
							AbToastUtil.showToast(NewOpinionActivity.this,
									result.getRepMsg());
						}
					}
				});
    }
	
	@Override
	public void onClick(View v) {

		// Only the back icon and the publish text are handled; other ids fall through to default.
		switch (v.getId()) {
		case R.id.iv_title_back:
			setExit();
			break;
		case R.id.tv_title_top_right:
			publicNewOpinion();
			break;
		default:
			break;
		}
	
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so no crop starts and the lists stay unchanged.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                // 从相册选取
                case PHOTO_PICKED_WITH_DATA: {
                    // 获取返回的数据，这里是android自定义的Uri地址
                    Uri uri = data.getData();
                    // 获取到用户所选图片的绝对路径
                    String currentFilePath = getPath(uri);
                    // An empty path, for example from a Uri without an authority, gives a toast
                    // instead of a crop.
                    if (!AbStrUtil.isEmpty(currentFilePath)) {
                        // 去裁剪
                        Intent intent = new Intent(this,
                                CropImageActivity.class);
                        intent.putExtra("PATH", currentFilePath);
                        // Gallery and camera both end in CAMERA_CROP_DATA, so only cropped paths
                        // reach the grids.
                        startActivityForResult(intent, CAMERA_CROP_DATA);
                    } else {
                        AbToastUtil.showToast(this, "未在存储卡中找到这个文件");
                    }
                    break;
                }

                // 裁剪完成
                case CAMERA_CROP_DATA: {

                    String path = data.getStringExtra("PATH");
                    AbLogUtil.d(NewOpinionActivity.class, "裁剪后得到的图片的路径是 = " + path);

                    // The index passed is the add tile's, taken from the adapter set by the last
                    // grid tap; publicNewOpinion expects the tile to stay last.
                    mImagePathAdapter.addItem(mImagePathAdapter.getCount() - 1,
                            path);
                    // Keeps camIndex in step with the add tile, which moves one place after a
                    // single insert.
                    camIndex++;
                    break;
                }

                // 拍照
                case CAMERA_WITH_DATA: {
                    // mCurrentPhotoFile was set in doTakePhoto before the camera started, or
                    // restored from the saved state. The camera writes into it through
                    // EXTRA_OUTPUT, so the returned intent is not read here.
                    AbLogUtil.d(NewOpinionActivity.class, "将要进行裁剪的图片的路径是 = " + mCurrentPhotoFile.getPath());
                    // 照相
                    String currentFilePath = mCurrentPhotoFile.getPath();
                    Intent intent = new Intent(this,
                            CropImageActivity.class);
                    intent.putExtra("PATH", currentFilePath);
                    startActivityForResult(intent, CAMERA_CROP_DATA);
                    break;
                }

            }

        }
    }
	
	/**
     * 从相册得到的url转换为SD卡中图片路径
     */
    public String getPath(Uri uri) {
        // A Uri without an authority cannot be queried here, so null is returned.
        if (AbStrUtil.isEmpty(uri.getAuthority())) {
            return null;
        }
        String[] projection = {MediaColumns.DATA};
        // managedQuery ties the cursor to this activity. The DATA column of the first row is the
        // file path, and a missing column or an empty result gives null.
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        int column_index = cursor.getColumnIndex(MediaColumns.DATA);
        if (column_index < 0 || !cursor.moveToFirst()) {
            return null;
        }
        return cursor.getString(column_index);
    }
    /**
     * 功能描述：从相册中选取照片
     */
    private void selectPhotoFromAlbum() {
        // Closes the chooser dialog before the gallery opens.
        AbDialogUtil.removeDialog(this);
        try {
            // 激活系统图库，选择一张图片
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            // 开启一个带有返回值的Activity，请求码为PHOTO_PICKED_WITH_DATA
            intent.setType("image/*");
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            AbToastUtil.showToast(this, "没有找到照片");
        }

    }
    private void doPickPhotoAction() {

        // The camera starts only when external storage is mounted; otherwise a toast is shown.
        String status = Environment.getExternalStorageState();

        // 判断是否有SD卡,如果有则从相机开始
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            doTakePhoto();
        } else {
            AbToastUtil.showToast(this, "没有可用的存储卡");
        }

    }
    
    /**
     * 功能描述：拍照
     */
    protected void doTakePhoto() {
        try {
            // 启动拍照,并保存到临时文件
            mFileName = new StringBuilder(String.valueOf(System
                    .currentTimeMillis())).append(".jpg").toString();

            mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
            // EXTRA_OUTPUT with a file Uri makes the camera write the full image into
            // mCurrentPhotoFile.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(mCurrentPhotoFile));
            startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (Exception e) {
            AbToastUtil.showToast(this, "未找到系统相机程序");
        }
    }
    
    // Handles taps on one grid. Tapping an image highlights it, and tapping the last item (the add
    // tile) opens the source chooser.
    private class SelectPhotoItemClick implements OnItemClickListener {
    	private GridView mGridView;
    	
    	public SelectPhotoItemClick(GridView gridView) {
    		this.mGridView = gridView;
		}
    	
		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				final int position, long id) {
		       
			selectIndex = position;
			// The picture picked next goes to the grid tapped; its add tile is its last item.
			mImagePathAdapter = (ImageShowAdapter) mGridView.getAdapter();
			camIndex = mImagePathAdapter.getCount() - 1;
		        if (selectIndex != camIndex) {
		            // Clears the highlight on every visible child first, so only the tapped image
		            // stays marked.
		            for (int i = 0; i < mGridView.getChildCount(); i++) {
		                ViewHolder mViewHolder = (ViewHolder) mGridView
		                        .getChildAt(i).getTag();
		                if (mViewHolder != null) {
		                    mViewHolder.mImageView2.setBackgroundDrawable(null);
		                }
		            }
		            ViewHolder mViewHolder = (ViewHolder) view.getTag();
		            mViewHolder.mImageView2
		                    .setBackgroundResource(R.drawable.photo_select);

		        } else {
		        	 // The chooser view is inflated fresh on each tap of the add tile.
		        	 mAvatarView = mInflater.inflate(R.layout.choose_avatar, null);
		        	 
		        	 Button albumButton = (Button) mAvatarView.findViewById(R.id.choose_album);
		        	 Button camButton = (Button) mAvatarView.findViewById(R.id.choose_cam);
		        	 Button cancelButton = (Button) mAvatarView.findViewById(R.id.choose_cancel);
		        	 //和Dialog绑定
		             albumButton.setOnClickListener(new OnClickListener() {
		                 public void onClick(View v) {
		                     // 从相册中去获取
		                     selectPhotoFromAlbum();
		                 }
		             });

		             camButton.setOnClickListener(new OnClickListener() {
		                 public void onClick(View v) {
		                     AbDialogUtil.removeDialog(NewOpinionActivity.this);
		                     doPickPhotoAction();
		                 }
		             });

		             cancelButton.setOnClickListener(new OnClickListener() {
		                 public void onClick(View v) {
		                     AbDialogUtil.removeDialog(NewOpinionActivity.this);
		                 }
		             });
		             
		             // 显示Dialog
		             AbDialogUtil.showDialog(mAvatarView, Gravity.BOTTOM);  
		           
		        }
		    }

		
	}
    

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both lists are cleared when the activity is destroyed; the adapters hold the same list
		// objects.
		mPrivatePhotoList.clear();
		mPublicPhotoList.clear();
	}
}

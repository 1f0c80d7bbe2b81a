/*
 * Runs a form for publishing an opinion with a title, public and private text, tags chosen in
 * AddKindActivity, and up to three public and three private images taken from the gallery or the
 * camera. Before the picker opens, flag records which image row the next picture belongs to, and
 * onActivityResult sends each result to its handler by request code. publish() checks all four
 * inputs and the login state, then setParams fills params with the text, a JSON list of tag ids
 * and JSON lists of Base64 images. accessNetwork posts them, and the activity finishes without
 * waiting for the reply.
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
import android.provider.MediaStore.MediaColumns;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewOpinionActivity2 extends FragmentActivity implements View.OnClickListener {

    private TextView tvTitleTop;
    private ImageView back1;
    private TextView tvRight1;
    private EditText titleInput, content, privateContent;
    private ImageView addUnopenImage, addImg, addKind;
    private TextView tag;
    private LinearLayout images, images2;
    private LinearLayout publish;

    /**
     * Request code for the tag screen, kept apart from 3021 and 3023 so onActivityResult can tell
     * the three result sources apart.
     */
    public static final int ADD_KIND = 1;
    private View avatarView;

    protected AbHttpUtil httpInstance;
    protected ImageLoader mAbImageLoader;

    protected AbRequestParams params;
    /**
     * Decoded public bitmaps, in the order they were added. They match the thumbnails in images
     * one for one, and these same bitmaps are later Base64-encoded for upload. imgs1 and images2
     * play the same roles for private pictures.
     */
    private List<Bitmap> imgs;
    private List<Bitmap> imgs1;

    /**
     * Replaced as a whole by dealAddKind; only the ids of these tags are sent, as tagIds.
     */
    private List<Tag> tags;
    /**
     * Filled from the "5566" extra of the tag screen's result, and handed back to that screen,
     * joined by ";", the next time it opens.
     */
    private List<String> strs = null;
    // 请求识别码
    private static final int PHOTO_PICKED_WITH_DATA = 3021;
    // 拍照
    private static final int CAMERA_WITH_DATA = 3023;

    // 照相机拍照得到的图片
    private File mCurrentPhotoFile;
    /**
     * Current time in milliseconds plus ".jpg", for example 1234 gives "1234.jpg".
     */
    private String mFileName;
    /**
     * Stays null when initFolderDir finds no image directory. new File(null, name) then falls back
     * to a path made from the name alone.
     */
    private File PHOTO_DIR = null;
    /**
     * Written just before the chooser opens and read in onActivityResult. "1" sends the picture to
     * the public row and any other value to the private row.
     */
    private String flag;// 1表示公开的图片，2表示私密的图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, and the init calls below need
        // the inflated layout for findViewById.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.v_opinion);
        initTitle();
        initHttp();
        initPrivateContent();
        initView();
        initFolderDir();
        // The camera result may reach a recreated instance. Restoring the photo path and flag lets
        // the CAMERA_WITH_DATA branch find the file and the right row; without this,
        // mCurrentPhotoFile would be null there.
        if (savedInstanceState != null) {
            if (savedInstanceState.getString("photoPath") != null) {
                mCurrentPhotoFile = new File(savedInstanceState.getString("photoPath"));
            }
            flag = savedInstanceState.getString("flag");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The path is saved only after a capture has begun; flag is saved even when it is still
        // null.
        if (mCurrentPhotoFile != null) {
            outState.putString("photoPath", mCurrentPhotoFile.getPath());
        }
        outState.putString("flag", flag);
    }

    protected void initHttp() {
        httpInstance = AbHttpUtil.getInstance(this);
        mAbImageLoader = ImageLoader.getInstance();
        params = new AbRequestParams();
    }

    private void initTitle() {
        tvTitleTop = (TextView) findViewById(R.id.op_tv_title_top);
        back1 = (ImageView) findViewById(R.id.op_iv_title_back);
        tvRight1 = (TextView) findViewById(R.id.op_tv_title_top_right);
        // The whole right-hand container is the click target for publishing, not only its text.
        publish = (LinearLayout) findViewById(R.id.op_ll_top_right);
        tvTitleTop.setText(R.string.new_opinion);
        tvRight1.setVisibility(View.VISIBLE);
        tvRight1.setText(R.string.new_opinion_publish);
        publish.setOnClickListener(this);
        back1.setOnClickListener(this);

    }

    private void initPrivateContent() {

    }

    private void initView() {
        titleInput = (EditText) findViewById(R.id.op_et_title);
        content = (EditText) findViewById(R.id.op_et_content);
        privateContent = (EditText) findViewById(R.id.op_et_private_content);
        addUnopenImage = (ImageView) findViewById(R.id.op_iv_add_img_down);
        tag = (TextView) findViewById(R.id.op_tv_tag1);
        addImg = (ImageView) findViewById(R.id.op_iv_add_img);
        addKind = (ImageView) findViewById(R.id.op_iv_add_kind);
        images = (LinearLayout) findViewById(R.id.op_ll_image);
        images2 = (LinearLayout) findViewById(R.id.op_ll_imagef);

        addKind.setOnClickListener(this);
        addUnopenImage.setOnClickListener(this);
        addImg.setOnClickListener(this);
        // The tag text is registered as well, but its id has no case in onClick, so a click on it
        // does nothing.
        tag.setOnClickListener(this);

        imgs = new ArrayList<Bitmap>();
        imgs1 = new ArrayList<Bitmap>();
        tags = new ArrayList<>();
        strs = new ArrayList<String>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.op_iv_title_back:
            finish();
            break;
        case R.id.op_ll_top_right:
            publish();
            break;
        case R.id.op_iv_add_img:
            // The count is checked before the picker opens. Each result adds exactly one bitmap,
            // so the row stops growing at three.
            if (imgs.size() == 3) {
                AbToastUtil.showToast(this, R.string.image_limit);
                return;
            }
            // Set before the dialog so the picture that comes back goes to the public row.
            flag = "1";
            showPickDialog();
            break;
        case R.id.op_iv_add_kind:
            openAddKindActivity();
            break;
        case R.id.op_iv_add_img_down:
            if (imgs1.size() == 3) {
                AbToastUtil.showToast(this, R.string.image_limit);
                return;
            }
            flag = "2";
            showPickDialog();
            break;
        default:
            break;
        }
    }

    /**
     * 从相册中选取或拍照图片
     */
    protected void showPickDialog() {
        // A new chooser view is inflated on every call. Each button closes the dialog before it
        // acts.
        avatarView = getLayoutInflater().inflate(R.layout.choose_avatar, null);
        // 从相册中选择
        Button mGallery = (Button) avatarView.findViewById(R.id.choose_album);
        Button mCam = (Button) avatarView.findViewById(R.id.choose_cam);
        Button mCancel = (Button) avatarView.findViewById(R.id.choose_cancel);
        mGallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AbDialogUtil.removeDialog(NewOpinionActivity2.this);
                selectImageFromGallry();
            }
        });

        mCam.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AbDialogUtil.removeDialog(NewOpinionActivity2.this);
                doPickPhotoAction();
            }
        });

        // 取消按钮
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭窗口
                AbDialogUtil.removeDialog(NewOpinionActivity2.this);
            }
        });

        AbDialogUtil.showDialog(avatarView, Gravity.BOTTOM);
    }

    /**
     * 从相册中选择图片
     */
    private void selectImageFromGallry() {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.setType("image/*");
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        } catch (ActivityNotFoundException e) {

            AbToastUtil.showToast(this, "没有找到照片");
        }
    }

    /** 拍照获取图片 **/
    protected void doPickPhotoAction() {
        String status = Environment.getExternalStorageState();
        // The photo is written to a file on external storage, so the camera is offered only while
        // that storage is mounted.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            doTakePhoto();
        } else {
            AbToastUtil.showToast(this, "没有可用的存储卡");
        }
    }

    /**
     * 拍照获取相片
     */
    protected void doTakePhoto() {
        try {
            mFileName = System.currentTimeMillis() + ".jpg";
            mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
            // With EXTRA_OUTPUT the camera writes the full image to this file. The result path is
            // then read from mCurrentPhotoFile rather than from the returned intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
            startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (Exception e) {
            AbToastUtil.showToast(this, "未找到系统相机程序");
        }
    }

    /***
     * 初始化拍照图片的保存目录
     */
    private void initFolderDir() {
        String photo_dir = null;

        // An empty directory path means no storage card: a toast is shown and PHOTO_DIR stays
        // null.
        photo_dir = AbFileUtil.getImageDownloadDir(this);
        if (AbStrUtil.isEmpty(photo_dir)) {
            AbToastUtil.showToast(this, "存储卡不存在");
        } else {
            PHOTO_DIR = new File(photo_dir);
        }

    }

    /*
     * 从Uri中获取path
     */
    public String getPath(Uri uri) {

        String path = null;
        // Returns null when the URI has no authority, the query gives no cursor, the provider has
        // no DATA column, or the cursor has no rows. Otherwise it returns the DATA value of the
        // first row. managedQuery leaves the cursor's lifecycle to the activity.
        if (!AbStrUtil.isEmpty(uri.getAuthority())) {
            String[] projection = { MediaColumns.DATA };

            Cursor cursor = managedQuery(uri, projection, // Which columns to
                    // return
                    null, // WHERE clause; which rows to return (all rows)
                    null, // WHERE clause selection arguments (none)
                    null); // Order-by clause (ascending by name)
            if (cursor != null) {
                // Gives -1 if the provider does not expose the DATA column.
                int column_index = cursor.getColumnIndex(MediaColumns.DATA);
                if (column_index != -1 && cursor.moveToFirst()) {
                    path = cursor.getString(column_index);
                }
            }
        }

        return path;
    }

    /**
     * 添加公开照片
     */
    private void addImage(String path) {
        // The picture is decoded with the same arguments as in addUnopenImage. This decoded
        // bitmap, not the original file, is what getImageBase64 uploads later.
        Bitmap bitmap = AbFileUtil.getBitmapFromSD(new File(path), 1, 200, 200);
        imgs.add(bitmap);
        ImageView image = new ImageView(this);
        image.setImageBitmap(bitmap);
        // The thumbnail is a square whose side is the R.dimen.image size, and the left margin
        // spaces the thumbnails apart in the horizontal row.
        int WH = (int) getResources().getDimension(R.dimen.image);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WH, WH);
        params.leftMargin = (int) getResources().getDimension(R.dimen.element_margin_10);
        images.addView(image, params);
    }

    /**
     * 添加私密照片
     */
    private void addUnopenImage(String path) {
        // Same steps as addImage, but the bitmap goes into imgs1 and the private row images2.
        Bitmap bitmap = AbFileUtil.getBitmapFromSD(new File(path), 1, 200, 200);
        imgs1.add(bitmap);
        ImageView image = new ImageView(this);
        image.setImageBitmap(bitmap);
        int WH = (int) getResources().getDimension(R.dimen.image);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WH, WH);
        params.leftMargin = (int) getResources().getDimension(R.dimen.element_margin_10);
        images2.addView(image, params);
    }

    private void openAddKindActivity() {
        Intent i = new Intent(this, AddKindActivity.class);
        // The earlier selection is passed back only when there is one; the result returns under
        // ADD_KIND.
        if (strs.size() > 0) {
            i.putExtra("strs", getStrs());
        }
        startActivityForResult(i, ADD_KIND);
    }

    /**
     * Joins strs with ";" and no separator after the last item, so ["a","b","c"] gives "a;b;c" and
     * an empty list gives "".
     */
    private String getStrs() {
        StringBuilder s = new StringBuilder();
        int length = strs.size();
        for (int i = 0; i < length; i++) {
            if (i == length - 1) {
                s.append(strs.get(i));
            } else {
                s.append(strs.get(i) + ";");
            }

        }
        return s.toString();
    }

    /**
     * Joins the tag names with "/", so names A and B give "A/B". An empty list shows "", and
     * checkTag will then reject publishing.
     */
    private void dealAddKind(List<Tag> tags) {
        this.tags = tags;
        int size = tags.size();
        String t = "";
        for (int i = 0; i < size; i++) {
            t += tags.get(i).getTagName();
            if (i < size - 1) {
                t += "/";
            }
        }
        tag.setVisibility(View.VISIBLE);
        tag.setText(t);
    }

    /**
     * 发表意见
     */
    protected void publish() {
        // A user who is not logged in is sent to LoginActivity and the form stays open. Otherwise
        // the request is sent and the activity finishes at once, so the reply's toast is shown
        // after this screen has closed.
        if (noEmpty()) {
            if (!UserData.getUserSelf().isLogin) {
                // 未登录
                startActivity(new Intent(this, LoginActivity.class));
                AbToastUtil.showToast(this, R.string.no_login);
            } else {
                // 发表意见
                setParams();
                accessNetwork();
                finish();
            }
        }
    }

    private boolean noEmpty() {
        // The && chain stops at the first failure, so only one toast appears. The checks run in
        // this order: title, content, tag, private content.
        return checkTitle() && checkContent() && checkTag() && checkUnopenContent();
    }

    private boolean checkTitle() {
        // trim() makes whitespace-only input count as empty.
        boolean b = titleInput.getText().toString().trim().equals("");
        if (b) {
            AbToastUtil.showToast(this, R.string.no_title);
            return false;
        }
        return true;
    }

    private boolean checkContent() {
        boolean b = content.getText().toString().trim().equals("");
        if (b) {
            AbToastUtil.showToast(this, R.string.no_content);
            return false;
        }
        return true;
    }

    private boolean checkUnopenContent() {
        boolean b = privateContent.getText().toString().trim().equals("");
        if (b) {
            // The private text reuses the no_content message.
            AbToastUtil.showToast(this, R.string.no_content);
            return false;
        }
        return true;
    }

    private boolean checkTag() {
        // Checks the displayed tag text, not the tags list, so it passes only once dealAddKind has
        // shown a non-empty label.
        boolean b = tag.getText().toString().trim().equals("");
        if (b) {
            AbToastUtil.showToast(this, R.string.no_tag);
            return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        // -1 is Activity.RESULT_OK; cancelled or failed results are ignored.
        if (resultCode == -1) {
            switch (requestCode) {
            case ADD_KIND:
                // The tag screen returns the chosen Tag list under "data" and its string list
                // under "5566".
                dealAddKind((List<Tag>) mIntent.getSerializableExtra("data"));
                strs = (List<String>) mIntent.getSerializableExtra("5566");
                break;
            case PHOTO_PICKED_WITH_DATA: {
                // 返回的是Uri
                Uri uri = mIntent.getData();
                String currentFilePath = getPath(uri);
                if (!AbStrUtil.isEmpty(currentFilePath)) {
                    if (flag.equals("1")) {
                        addImage(currentFilePath);
                    } else {
                        addUnopenImage(currentFilePath);
                    }
                } else {
                    // Shown when getPath returns nothing, for example when the returned URI has no
                    // authority.
                    AbToastUtil.showToast(this, "未在存储卡中找到这个文件");
                }
                break;
            }
            case CAMERA_WITH_DATA: {
                // The camera result carries no image data when EXTRA_OUTPUT is used, so the file
                // chosen in doTakePhoto, possibly restored in onCreate, supplies the path.
                String currentFilePath = mCurrentPhotoFile.getPath();
                if (!AbStrUtil.isEmpty(currentFilePath)) {
                    if (flag.equals("1")) {
                        addImage(currentFilePath);
                    } else {
                        addUnopenImage(currentFilePath);
                    }
                }
                break;
            }
            default:
                break;
            }
        }
    }

    private void setParams() {
        // The text fields are sent untrimmed. tagIds, pubImgs and priImgs are JSON arrays of
        // strings: tag ids and Base64 images.
        params.put("token", UserData.getUserSelf().token);
        params.put("title", titleInput.getText().toString());
        params.put("pubContent", content.getText().toString());
        params.put("priContent", privateContent.getText().toString());
        List<String> t = getSelectTagJson(tags);
        String tagJson = AbJsonUtil.toJson(t);
        params.put("tagIds", tagJson);
        // 图片转码成字符串
        List<String> imageList = getImageBase64();
        List<String> unopenImageList = getUnopenImageBase64();
        params.put("pubImgs", AbJsonUtil.toJson(imageList));
        params.put("priImgs", AbJsonUtil.toJson(unopenImageList));
    }

    private void accessNetwork() {
        // The reply is parsed into a Result. A repCode equal to HTTP_SUCCESS shows the success
        // message; any other code shows the server's repMsg.
        httpInstance.post(Constant.HOST_URL + Constant.Code.PUBLISH, params, new AbsHttpStringResponseListener(this) {

            @Override
            public void onSuccess(int statusCode, String response) {
                Result result = (Result) AbJsonUtil.fromJson(response, Result.class);
                if (result.getRepCode().equals(Constant.HTTP_SUCCESS)) {
                    AbToastUtil.showToast(NewOpinionActivity2.this, R.string.publish_success);
                } else {
                    AbToastUtil.showToast(NewOpinionActivity2.this, result.getRepMsg());
                }
            }
        });
    }

    protected List<String> getImageBase64() {
        List<String> t = new ArrayList<>();
        // Encodes the bitmaps in order and skips any that encode to null, so the list can be
        // shorter than imgs.
        for (Bitmap b : imgs) {
            String t1 = MyUtil.bitmap2StrByBase64(b);
            if (t1 != null) {
                t.add(t1);
            }
        }
        return t;
    }

    protected List<String> getUnopenImageBase64() {
        List<String> t = new ArrayList<>();
        // Same as getImageBase64, for the private bitmaps in imgs1.
        for (Bitmap b : imgs1) {
            String t1 = MyUtil.bitmap2StrByBase64(b);
            if (t1 != null) {
                t.add(t1);
            }
        }
        return t;
    }

    /**
     * Returns the tag ids in list order as plain strings; setParams turns the list into JSON.
     */
    protected List<String> getSelectTagJson(List<Tag> tags) {
        List<String> t = new ArrayList<>();
        for (Tag t1 : tags) {
            t.add(t1.getTagId());
        }
        return t;
    }

}

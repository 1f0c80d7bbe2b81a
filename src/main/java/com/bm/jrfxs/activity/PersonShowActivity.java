/*
 * Shows a read-only profile for the user whose id arrives as the "data" intent extra. onCreate
 * stores the id, inflates the layout, binds the header image and text views in init, and then
 * getData posts the id to the user-info endpoint. When the response code matches
 * Constant.HTTP_SUCCESS, setData copies each UserInfo field into its view. The views and
 * imageLoader are assigned before the request starts, because the success callback writes straight
 * into them.
 */
package com.bm.jrfxs.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.bm.jrfxs.HttpResult.UserInfoResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.bean.UserInfo;
import com.bm.jrfxs.utils.Constant;
import com.bm.jrfxs.utils.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class PersonShowActivity extends BaseTwoActivity implements View.OnClickListener{
	private RoundImageView riv_header_moreperson;
	private TextView et_nickNume_moreperson,et_telephone_moreperson,et_address_moreperson,et_email_moreperson,
	et_qq_moreperson,et_age_moreperson,et_agePay_moreperson,et_ageInvest_moreperson,et_investField_moreperson,et_riskPreferce_moreperson;
	private Button bt_sure_moreperson;
	private File mCurrentPhotoFile;
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private static final int CAMERA_CROP_DATA = 3022;
	private static final int CAMERA_WITH_DATA = 3023;
	private File PHOTO_DIR = null;
	private String mFileName;
	private Bitmap bitmap;
	private ImageView iv_title_back;
	private TextView tv_title_top,tv_title_top_right;
	private View avatarView;

	private String id;

	private ImageLoader imageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before getData, which sends it as usersId; if the extra is absent this is null and
		// is put into params as is.
		id = getIntent().getStringExtra("data");
		// Must come before init, since findViewById only finds views once the layout has been set.
		setContentView(R.layout.ac_personshow);
		imageLoader=ImageLoader.getInstance();
		init();
		getData();
		setClick();
	}
	
	private void init() {
		riv_header_moreperson = (RoundImageView) findViewById(R.id.riv_header_moreperson);
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_title_top = (TextView) findViewById(R.id.tv_title_top);
		tv_title_top_right = (TextView) findViewById(R.id.tv_title_top_right);
		tv_title_top.setText("个人信息");
		tv_title_top_right.setVisibility(View.GONE);
		
		et_nickNume_moreperson = (TextView) findViewById(R.id.et_nickNume_moreperson);
		et_telephone_moreperson = (TextView) findViewById(R.id.et_telephone_moreperson);
		et_address_moreperson = (TextView) findViewById(R.id.et_address_moreperson);
		et_email_moreperson = (TextView) findViewById(R.id.et_email_moreperson);
		et_qq_moreperson = (TextView) findViewById(R.id.et_qq_moreperson);
		et_age_moreperson = (TextView) findViewById(R.id.et_age_moreperson);
		et_agePay_moreperson = (TextView) findViewById(R.id.et_agePay_moreperson);
		et_ageInvest_moreperson = (TextView) findViewById(R.id.et_ageInvest_moreperson);
		et_investField_moreperson = (TextView) findViewById(R.id.et_investField_moreperson);
		et_riskPreferce_moreperson = (TextView) findViewById(R.id.et_riskPreferce_moreperson);
		bt_sure_moreperson = (Button) findViewById(R.id.bt_sure_moreperson);
		
	}
	/**
	 * The confirm button and header image are registered here too, but onClick has a case only for
	 * the back view, so clicks on them take no action.
	 */
	private void setClick() {
		bt_sure_moreperson.setOnClickListener(this);
		iv_title_back.setOnClickListener(this);
		riv_header_moreperson.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			setExit();
		}
	}
	
	private void getData() {
		// params is the inherited request map; the id is put under usersId before each post.
		params.put("usersId", id);
		httpInstance.post(Constant.HOST_URL + Constant.Code.QueryUserInfoById, params, new AbsHttpStringResponseListener(PersonShowActivity.this){
			@Override
			public void onSuccess(int statusCode, String response) {
				// A response code other than Constant.HTTP_SUCCESS skips setData, leaving every
				// view with its layout default.
				UserInfoResult result = (UserInfoResult)AbJsonUtil.fromJson(response, UserInfoResult.class);
				if(result.getRepCode().equals(Constant.HTTP_SUCCESS)){
					setData(result.getData());
				}
			}
		});
	}

	private void setData(UserInfo data) {
		// Only a non-null icon URL is handed to the image loader; otherwise the header keeps
		// whatever image the layout sets.
		if(data.getUserIcon()!=null){
			imageLoader.displayImage(data.getUserIcon(), riv_header_moreperson);
		}
		// Each getter result goes straight into setText with no null or empty check.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}

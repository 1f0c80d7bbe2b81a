/*
 * Lets a signed-in user set a new password. The two fields must match and be long enough before
 * the new value is posted along with the user's token. Success closes the screen, and a server
 * refusal shows its message in a dialog.
 */
package com.bm.jrfxs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbDialogUtil;
import com.ab.util.AbJsonUtil;
import com.bm.jrfxs.HttpResult.AlterPasswordResult;
import com.bm.jrfxs.Listener.AbsHttpStringResponseListener;
import com.bm.jrfxs.R;
import com.bm.jrfxs.data.UserData;
import com.bm.jrfxs.utils.Constant;

public class AlterPasswordActivity extends BaseTwoActivity
{

	private EditText et_newpassword_alterpass;
	private EditText et_sureword_alterpass;
	private Button bt_sure_alterpassword;
	private ImageView iv_title_back;
	private TextView tv_title_top;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_alterpassword);
		init();
	}

	private void init()
	{
		tv_title_top = (TextView) findViewById(R.id.tv_title_top);
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		et_newpassword_alterpass = (EditText) findViewById(R.id.et_newpassword_alterpass);
		et_sureword_alterpass = (EditText) findViewById(R.id.et_sureword_alterpass);
		bt_sure_alterpassword = (Button) findViewById(R.id.bt_sure_alterpassword);
		bt_sure_alterpassword.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Both fields need more than six characters, so a six-character password such as
				// "abc123" is rejected as too short.
				if(et_newpassword_alterpass.length() > 6 && et_sureword_alterpass.length() > 6)
				{
					// Length is checked first, so short entries that also differ get the length
					// message, not the mismatch one.
					if(et_newpassword_alterpass.getText().toString().equals(et_sureword_alterpass.getText().toString()))
					{
						confirmModifyPwd();
					}
					else
					{
						Toast.makeText(AlterPasswordActivity.this, "您两次输入的密码不一致", Toast.LENGTH_SHORT).show();
					}
				}
				else 
				{
					Toast.makeText(AlterPasswordActivity.this, "您输入的密码长度不够", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		tv_title_top.setText("修改密码");
		iv_title_back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// The title-bar back arrow leaves through setExit rather than finish.
				setExit();
			}
		});
	}
	
	private void confirmModifyPwd()
	{
		// Without a token, only the new password is sent.
		if (UserData.getUserSelf().token != null)
		{
			params.put("token", UserData.getUserSelf().token);
		}
		params.put("userPwd", et_newpassword_alterpass.getText().toString());
		httpInstance.post(Constant.HOST_URL + Constant.Code.UPDATE_USER_PWD, params, new AbsHttpStringResponseListener(this){
			@Override
			public void onSuccess(int statusCode, String content)
			{
				AlterPasswordResult result = AbJsonUtil.fromJson(content, AlterPasswordResult.class);
				if(result.getRepCode().equals(Constant.HTTP_SUCCESS))
				{
					// Removes any dialog the activity is showing before it finishes.
					AbDialogUtil.removeDialog(AlterPasswordActivity.this);
					finish();
				}
				else
				{
					showDialog(result.getRepMsg(), true);
				}
			}
		});
	}
}

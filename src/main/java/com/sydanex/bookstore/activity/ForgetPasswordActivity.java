/*
 * Resets a forgotten password in two server round trips: one asks the server to send a
 * verification code to the entered phone, the other submits phone, code and new password. Each
 * request is validated locally first, shows a loading dialog, and reports back only through
 * sendMessage and mHandler, which dismiss the dialog and show a toast on the handler's thread. A
 * confirmed change closes the activity. A checkbox toggles whether the new password is shown as
 * plain text.
 */
package com.sydanex.bookstore.activity;

import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydanex.bookstore.AppContext;
import com.sydanex.bookstore.R;
import com.sydanex.bookstore.base.BaseActivity;
import com.sydanex.bookstore.network.http.AsyncHttpUtil;
import com.sydanex.bookstore.util.common.Constant;
import com.sydanex.bookstore.util.common.ErrCodeUtil;
import com.sydanex.bookstore.util.common.FormatCheckUtil;
import com.sydanex.bookstore.util.common.MyLog;
import com.sydanex.bookstore.util.common.Util;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

// 用户忘记密码后重新设置密码
public class ForgetPasswordActivity extends BaseActivity {

	private EditText mEdtPhone;
	private EditText mEdtNewPass;
	private EditText mEdtVercode;
	private CheckBox mCheckHintPass;
	/**
	 * mSendBtn is disabled for a while after each code request so repeated taps do not send
	 * repeated requests.
	 */
	private Button mSendBtn;	private TextView mTvCommit;
	
	private String mPassword;
	
	private static final int MSG_CHANGE_SUC = 0;
	private static final int MSG_CHANGE_FAIL = 1;
	private static final int MSG_SEND_VERCODE_SUCC = 2;
	private static final int MSG_SEND_VERCODE_FAIL = 3;
	/**
	 * Each request has its own success and failure codes; both failure branches fall back to a
	 * default text when msg.obj is null or empty, and every non-default branch dismisses the
	 * loading dialog.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_CHANGE_SUC:{
				dismissLoadingDialog();
				AppContext.showToast("新密码设置成功~");
				
				// Closing the screen only on a confirmed change keeps the entered values available
				// for a retry after any failure.
				finish();
				break;
			}
			case MSG_CHANGE_FAIL:{
				String errMsg = (String)msg.obj;
				if(TextUtils.isEmpty(errMsg)){
					errMsg = "新密码设置失败!";
				}
				AppContext.showToast(errMsg);
				dismissLoadingDialog();
				break;
			}
			case MSG_SEND_VERCODE_SUCC:{
				AppContext.showToast("验证码已发送");
				dismissLoadingDialog();
				break;
			}
			case MSG_SEND_VERCODE_FAIL: {
				String verErrMsg = (String)msg.obj;
				if(TextUtils.isEmpty(verErrMsg)){
					verErrMsg = "验证码发送失败!";
				}
				AppContext.showToast(verErrMsg);
				dismissLoadingDialog();
				break;
			}
			default:
				break;
			}
		};
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_forget_password;
	}

	@Override
	protected void setupView() {
		((TextView) findViewById(R.id.tv_title_name)).setText("找回密码");

		ImageView ivBack = (ImageView) findViewById(R.id.iv_top_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSendBtn = (Button) findViewById(R.id.btn_send_vercode);
		mEdtPhone = (EditText) findViewById(R.id.edt_forget_phone);
		mEdtNewPass = (EditText) findViewById(R.id.edt_new_password);
		mEdtVercode = (EditText) findViewById(R.id.edt_input_vercode);
		mCheckHintPass = (CheckBox) findViewById(R.id.check_pass_hint);
		mTvCommit = (TextView) findViewById(R.id.tv_save_commit);
	}

	@Override
	protected void initializedData() {
		// setupView must have run first, as these calls use the fields it assigns.
		mEdtPhone.setInputType(InputType.TYPE_CLASS_PHONE);
		mEdtVercode.setInputType(InputType.TYPE_CLASS_PHONE);
		mTvCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendSetNewPasswordToServer();
			}
		});
		mSendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendVercodeToServer();
			}
		});
		mCheckHintPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked shows the password as plain text; unchecked restores the masked password
				// input type.
				if(isChecked){
					mEdtNewPass.setInputType(InputType.TYPE_CLASS_TEXT);
				} else {
					mEdtNewPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				// Changing the input type can move the cursor, so it is put back at the end of the
				// existing text.
				CharSequence text = mEdtNewPass.getText();  
                if (text instanceof Spannable) {  
                    Spannable spanText = (Spannable) text;  
                    Selection.setSelection(spanText, text.length());  
                }
			}
		});
	}
	
	private void sendVercodeToServer() {
		// Only the phone is validated here; a failure returns before the button is disabled or the
		// dialog shown.
		if(!checkPhone() || !Util.IsNetworkAvailable()){
			return;
		}
		// The button is re-enabled 15000 ms later by the same handler whatever the request's
		// outcome, so a slow or failed request does not keep it locked longer, while taps in
		// between are ignored.
		mSendBtn.setEnabled(false);
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mSendBtn.setEnabled(true);
			}
		}, 15000);
		showLoadingDialog(getString(R.string.loding_commit_message));
		RequestParams params = new RequestParams();
		// The phone is read again from the field, so it is the value checkPhone has just
		// validated.
		params.put("phone", mEdtPhone.getEditableText().toString());
		AsyncHttpUtil.post(Constant.Host + Constant.INTERFACE_USER_IFORGOT_PHONE, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ForgetPasswordActivity.this.sendMessage(MSG_SEND_VERCODE_FAIL, "网络错误，请重试！");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody);
					MyLog.d(this.getClass(), "sendVercodeToServer onsuccess result:" + result);
					
					JSONObject jsonObject = new JSONObject(result);
					boolean status = jsonObject.optBoolean("status", false);
					if(status){
						ForgetPasswordActivity.this.sendMessage(MSG_SEND_VERCODE_SUCC, null);
					} else {
						int errcode = jsonObject.optInt("code");
						ForgetPasswordActivity.this.sendMessage(MSG_SEND_VERCODE_FAIL, ErrCodeUtil.getErrMsg(ForgetPasswordActivity.this.mContext, errcode));
					}
				}catch(Exception e) {
					e.printStackTrace();
					ForgetPasswordActivity.this.sendMessage(MSG_SEND_VERCODE_FAIL, "数据错误!");
				}
			}});
	}
	
	private void sendSetNewPasswordToServer(){
		// Checks run in order and stop at the first failure, so at most one toast appears: phone,
		// then code, then password length, then network.
		if(!checkPhone() || !checkVerify() || !checkNewPassInput() || !Util.IsNetworkAvailable()){
			return;
		}
		showLoadingDialog(getString(R.string.loding_commit_message));
		RequestParams params = new RequestParams();
		params.put("phone", mEdtPhone.getEditableText().toString());
		params.put("code", mEdtVercode.getEditableText().toString());
		params.put("password", mEdtNewPass.getEditableText().toString());
		
		AsyncHttpUtil.post(Constant.Host + Constant.INTERFACE_USER_IFORGOT_VERIFY, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ForgetPasswordActivity.this.sendMessage(MSG_CHANGE_FAIL, "网络错误，请重试!");
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody);
					MyLog.d(this.getClass(), "sendLoginToServer onsuccess result:" + result);
					
					JSONObject jsonObject = new JSONObject(result);
					boolean status = jsonObject.optBoolean("status", false);
					if(status){
						// On status true the payload is a nested JSON string under result; if it
						// is missing, optString gives an empty string and the JSONObject
						// constructor throws, which lands in the data-error branch.
						String setBack = jsonObject.optString("result");
						JSONObject subJson = new JSONObject(setBack);
						int isChanged = subJson.optInt("changed");
						
						// changed defaults to 0 when absent, so anything but 1 is reported as a
						// wrong verification code.
						if (isChanged == 1){
							ForgetPasswordActivity.this.sendMessage(MSG_CHANGE_SUC, null);
						} else {
							ForgetPasswordActivity.this.sendMessage(MSG_CHANGE_FAIL, "验证码错误!");
						}
					} else {
						int errcode = jsonObject.optInt("code");
						ForgetPasswordActivity.this.sendMessage(MSG_CHANGE_FAIL, ErrCodeUtil.getErrMsg(ForgetPasswordActivity.this.mContext, errcode));
					}
				}catch(Exception e) {
					e.printStackTrace();
					ForgetPasswordActivity.this.sendMessage(MSG_CHANGE_FAIL, "数据错误!");
				}
			}
		});
	}
	
	/**
	 * Length bounds are inclusive: 6 and 20 characters pass, while 5 or 21 fail.
	 */
	private boolean checkNewPassInput() {
		boolean isSuc = false;
		String newPass = mEdtNewPass.getText().toString();
		if(TextUtils.isEmpty(newPass)){
			AppContext.showToast("新密码不能为空!");
		} else if (newPass.length() < 6 || newPass.length() > 20) {
			AppContext.showToast("新密码长度只允许为6-20位！");
		} else {
			isSuc = true;
		}
		return isSuc;
	}

	/**
	 * Shared by both requests; an empty field and a badly formatted number get different prompts.
	 */
	private boolean checkPhone(){
		boolean isSuc = false;
		String phone = mEdtPhone.getText().toString();
		if(TextUtils.isEmpty(phone)){
			AppContext.showToast(getString(R.string.promt_input_phone_or_password));
		} else {
			boolean isphone = FormatCheckUtil.checkPhoneNo(phone);
			if(!isphone){
				AppContext.showToast(getString(R.string.promt_input_correct_phone));
			} else 
				isSuc = true;
		}
		return isSuc;
	}

	/**
	 * Only checks that a code was entered; whether it is correct is decided by the server's
	 * changed flag.
	 */
	private boolean checkVerify() {
		boolean isSuc = false;
		String verify = mEdtVercode.getText().toString();
		if (TextUtils.isEmpty(verify)){
			AppContext.showToast(getString(R.string.promt_input_vercode));
		} else
			isSuc = true;
		return isSuc;
	}

	/**
	 * A null obj becomes an empty message, so the handler falls back to its default text.
	 */
	private void sendMessage(int what, Object obj){
		if(obj != null){
			Message message = new Message();
			message.what = what;
			message.obj = obj;
			mHandler.sendMessage(message);
		} else {
			mHandler.sendEmptyMessage(what);
		}
	}
}

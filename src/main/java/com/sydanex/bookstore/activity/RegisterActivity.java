/*
 * Runs the phone-number sign-up screen: the user asks for an SMS verification code, then fills in
 * the code, nickname, phone and password and submits them to the server. Both requests post form
 * parameters through AsyncHttpUtil, and their callbacks report the outcome as message codes
 * through sendMessage into mHandler, which closes the loading dialog and shows toasts or
 * navigates. Once a valid send is requested, the send-code button is greyed out and unclickable
 * until a delayed task restores it 15 seconds later. A successful registration stores the returned
 * token and user record, opens MainActivity and closes this screen.
 */
package com.sydanex.bookstore.activity;

import android.content.Intent;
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
import android.widget.TextView;

import com.sydanex.bookstore.AppContext;
import com.sydanex.bookstore.R;
import com.sydanex.bookstore.base.BaseActivity;
import com.sydanex.bookstore.bean.LoginResultInfo;
import com.sydanex.bookstore.network.http.AsyncHttpUtil;
import com.sydanex.bookstore.util.common.Constant;
import com.sydanex.bookstore.util.common.ErrCodeUtil;
import com.sydanex.bookstore.util.common.FormatCheckUtil;
import com.sydanex.bookstore.util.common.JsonParseUtil;
import com.sydanex.bookstore.util.common.MyLog;
import com.sydanex.bookstore.util.common.PreferencesUtils;
import com.sydanex.bookstore.util.common.Util;
import com.sydanex.bookstore.util.ui.ToastManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Message codes read by mHandler; the first three belong to the verification-code request, the
	 * last two to registration.
	 */
	private static final int MSG_SEND_SUCCESS = 0;// 发送成功
	private static final int MSG_SEND_FAILED = 1;// 发送失败
	private static final int MSG_SEND_EXCEPTION = 2;
	private static final int MSG_REGISTER_SUC = 3;// 注册成功
	private static final int MSG_REGISTER_FAIL = 4;// 注册失败

	private static final int DELAY = 1000 * 15;// 验证码按钮恢复可点击的等待时间（15秒）
	private Button mBtnSendVercode;
	private EditText mEdtPhone;
	private EditText mEdtVercode;
	private EditText mEdtPassword;
	private EditText mEdtLastName;
	/**
	 * Set to true when the server confirms a code was sent; while it is true, sendVerCodeToServer
	 * returns at once, and the delayed task from setCanSendVerCode sets it back to false.
	 */
	private boolean mIsSendVerCode = false;
	private CheckBox mCheckHintPass;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_register;
	}

	@Override
	protected void setupView() {
		// 发送验证码
		mBtnSendVercode = (Button) findViewById(R.id.btn_send_vercode);
		mBtnSendVercode.setOnClickListener(this);
		// 立即登录
		TextView loginTxt = (TextView) findViewById(R.id.tv_login_now);
		loginTxt.setOnClickListener(this);
		// 注册
		TextView registerTxt = (TextView) findViewById(R.id.tv_register_commit);
		registerTxt.setOnClickListener(this);
		mEdtPhone = (EditText) findViewById(R.id.edt_register_phone);
		mEdtVercode = (EditText) findViewById(R.id.edt_register_vercode);
		mEdtPassword = (EditText) findViewById(R.id.edt_register_password);
		mEdtLastName = (EditText) findViewById(R.id.edt_register_lastname);
		mCheckHintPass = (CheckBox) findViewById(R.id.check_pass_hint);
	}

	@Override
	protected void initializedData() {
		// Phone number and verification code both get the phone-style keypad.
		mEdtPhone.setInputType(InputType.TYPE_CLASS_PHONE);
		mEdtVercode.setInputType(InputType.TYPE_CLASS_PHONE);

		mCheckHintPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked shows the password as plain text; unchecked puts back the masked
				// password variation.
				if (isChecked)
					mEdtPassword.setInputType(InputType.TYPE_CLASS_TEXT);
				else
					mEdtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				// Resetting the input type can leave the cursor at the start, so the selection is
				// moved to the end of the text, e.g. after the 8th character of an 8-character
				// password.
				CharSequence text = mEdtPassword.getText();
				if (text instanceof Spannable) {
					Spannable spanText = (Spannable) text;
					Selection.setSelection(spanText, text.length());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send_vercode: // 发送验证码
			MobclickAgent.onEvent(mContext, "register_send_verify");
			sendVerCodeToServer();
			break;
		case R.id.tv_register_commit:
			MobclickAgent.onEvent(mContext, "register");
			// Registration is sent only when checkRegisterInput passes, which stops at the first
			// failing field.
			if (checkRegisterInput()) {
				sendRegisterInfoToServer();
			}
			break;
		case R.id.tv_login_now:
			// Finishing after starting LoginActivity means going back from login does not return
			// to this form.
			Intent intent = new Intent();
			intent.setClass(mContext, LoginActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}

	/**
	 * 延迟设置验证码可发送状态
	 */
	private void setCanSendVerCode() {
		// The button comes back after DELAY (15000 ms) however the request ends, and the flag is
		// cleared too, so a new code can be requested.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mBtnSendVercode.setClickable(true);
				mIsSendVerCode = false;
				mBtnSendVercode.setTextColor(mContext.getResources().getColor(R.color.normal_text_blue_color));
			}
		}, DELAY);
	}

	/**
	 * 发送验证码至服务器
	 */
	private void sendVerCodeToServer() {
		// Taps are ignored while a code the server confirmed is still inside its wait period.
		if (mIsSendVerCode)
			return;
		String phonenumber = mEdtPhone.getText().toString();
		if (TextUtils.isEmpty(phonenumber)) {
			AppContext.showToast(getString(R.string.promt_phone_empty));
			return;
		}
		boolean isPhone = FormatCheckUtil.checkPhoneNo(phonenumber);
		if (!isPhone) {
			ToastManager.showToast(mContext, getString(R.string.promt_input_correct_phone));
			return;
		}
		// The button is disabled before the request goes out, so repeated taps during the request
		// cannot start a second send.
		mBtnSendVercode.setTextColor(mContext.getResources().getColor(R.color.gray));
		mBtnSendVercode.setClickable(false);
		// 延迟后把按钮恢复为可点击状态
		setCanSendVerCode();
		RequestParams req = new RequestParams();
		req.add("phone", phonenumber);
		showLoadingDialog("发送中…");
		// A JSON body with status true means the code was sent; otherwise the server's numeric
		// code is turned into a message by ErrCodeUtil, and a body that cannot be parsed falls
		// into the catch with a data-error text.
		AsyncHttpUtil.post(Constant.Host + Constant.INTERFACE_SEND_VER_CODE, req, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody);
					MyLog.d(getClass(), result);
					JSONObject jsonObject = new JSONObject(result);
					boolean status = jsonObject.optBoolean("status", false);
					if (status)
						mHandler.sendMessage(mHandler.obtainMessage(MSG_SEND_SUCCESS));
					else {
						int errcode = jsonObject.optInt("code");
						RegisterActivity.this.sendMessage(MSG_SEND_FAILED, ErrCodeUtil.getErrMsg(mContext, errcode));
					}
				} catch (Exception e) {
					RegisterActivity.this.sendMessage(MSG_SEND_FAILED, "数据错误！");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				RegisterActivity.this.sendMessage(MSG_SEND_FAILED, "网络错误，请重试！");
			}
		});
	}

	/**
	 * 检查注册输入
	 */
	private boolean checkRegisterInput() {
		// The && chain checks code, nickname, phone, then password and stops at the first false,
		// so one toast appears per attempt; e.g. an empty code and an empty nickname show only the
		// code prompt.
		return checkVerify() && checkName() && checkPhone() && checkPassword();
	}

	/**
	 * 检查验证码输入
	 */
	private boolean checkVerify() {
		String vercode = mEdtVercode.getText().toString();
		if (TextUtils.isEmpty(vercode)) {
			AppContext.showToast("请输入验证码！");
			return false;
		}
		return true;
	}

	/**
	 * 检查昵称输入
	 */
	private boolean checkName() {
		String lastname = mEdtLastName.getText().toString();
		if (TextUtils.isEmpty(lastname)) {
			AppContext.showToast("请输入昵称！");
			return false;
		}
		return true;
	}

	/**
	 * 检查手机号码输入
	 */
	private boolean checkPhone() {
		String phonenumber = mEdtPhone.getText().toString();
		// An empty number gets the phone-or-password prompt; a non-empty number that fails
		// FormatCheckUtil.checkPhoneNo gets the correct-phone prompt.
		if (!TextUtils.isEmpty(phonenumber)) {
			boolean isphone = FormatCheckUtil.checkPhoneNo(phonenumber);
			if (!isphone) {
				AppContext.showToast(getString(R.string.promt_input_correct_phone));
				return false;
			}
		} else {
			AppContext.showToast(getString(R.string.promt_input_phone_or_password));
			return false;
		}
		return true;
	}

	/**
	 * 检查密码
	 */
	private boolean checkPassword() {
		String password = mEdtPassword.getText().toString();
		if (TextUtils.isEmpty(password)) {
			AppContext.showToast("请设置密码！");
		} else {
			// Allowed length is 6 to 20 characters inclusive: 5 or 21 characters show the length
			// toast and return false, while 6 or 20 return true.
			if (password.length() < 6 || password.length() > 20) {
				AppContext.showToast("新密码长度只允许为6-20位！");
			} else
				return true;
		}
		return false;
	}

	/**
	 * 发送注册信息至服务器
	 */
	private void sendRegisterInfoToServer() {
		// Without a network this returns before the loading dialog is shown or the request is
		// built, so nothing is sent.
		if (!Util.IsNetworkAvailable()) {
			return;
		}
		showLoadingDialog(getString(R.string.loding_commit_message));
		RequestParams req = new RequestParams();
		req.add("phone", mEdtPhone.getText().toString());
		req.add("code", mEdtVercode.getText().toString());
		req.add("password", mEdtPassword.getText().toString());
		// first_name is always sent empty; the nickname field goes in last_name.
		req.add("first_name", "");
		req.add("last_name", mEdtLastName.getText().toString());
		AsyncHttpUtil.post(Constant.Host + Constant.INTERFACE_USER_REGEDIT, req, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody);
					MyLog.d(getClass(), result);
					JSONObject jsonObject = new JSONObject(result);
					boolean status = jsonObject.optBoolean("status", false);
					if (status) {
						// getString throws when result is missing, which lands in the catch and
						// reports a data error.
						String userstr = jsonObject.getString("result");
						LoginResultInfo resultinfo = JsonParseUtil.jsonToBean(userstr, LoginResultInfo.class);
						// A null bean makes the message obj null, so mHandler falls back to its
						// default failure text.
						if (resultinfo == null)
							RegisterActivity.this.sendMessage(MSG_REGISTER_FAIL, null);
						else {
							// The token goes to AppContext first; then the response's user record
							// gets the phone and password typed here before it is saved to
							// preferences.
							AppContext.setToken(resultinfo.token);
							resultinfo.user.phone = mEdtPhone.getText().toString();
							resultinfo.user.password = mEdtPassword.getText().toString();
							PreferencesUtils.saveUserInfo(resultinfo.user);
							RegisterActivity.this.sendMessage(MSG_REGISTER_SUC, null);
						}
					} else {
						int errcode = jsonObject.optInt("code");
						RegisterActivity.this.sendMessage(MSG_REGISTER_FAIL, ErrCodeUtil.getErrMsg(mContext, errcode));
					}
				} catch (Exception e) {
					e.printStackTrace();
					RegisterActivity.this.sendMessage(MSG_REGISTER_FAIL, "数据错误!");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				RegisterActivity.this.sendMessage(MSG_REGISTER_FAIL, "网络错误，请重试!");
			}
		});
	}

	/**
	 * Wraps obj in a Message when it is present; with null it sends an empty message, whose null
	 * obj the handler replaces with a default text.
	 */
	private void sendMessage(int what, Object obj) {
		if (obj != null) {
			Message message = new Message();
			message.what = what;
			message.obj = obj;
			mHandler.sendMessage(message);
		} else {
			mHandler.sendEmptyMessage(what);
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message first closes the loading dialog opened by the request it reports on.
			dismissLoadingDialog();
			switch (msg.what) {
			case MSG_SEND_SUCCESS: // 验证码发送成功
				// Marks a code as sent, so send taps are ignored until the 15-second task resets
				// the flag.
				mIsSendVerCode = true;
				AppContext.showToast(getString(R.string.promt_send_vercode_success));
				break;
			case MSG_SEND_FAILED: // 验证码发送失败
				String sendErrMsg = (String) msg.obj;
				if (TextUtils.isEmpty(sendErrMsg))
					sendErrMsg = "发送失败!";
				AppContext.showToast(sendErrMsg);
				break;
			case MSG_SEND_EXCEPTION: // 验证码发送异常
				ToastManager.showToast(mContext, getString(R.string.promt_send_vercode_error));
				break;
			case MSG_REGISTER_SUC:// 注册成功，进入主界面
				AppContext.showToast("注册成功~");
				// The entered phone number is the account id reported to analytics on sign-in.
				MobclickAgent.onProfileSignIn(mEdtPhone.getText().toString());
				dismissLoadingDialog();
				Intent intent = new Intent();
				intent.setClass(mContext, MainActivity.class);
				startActivity(intent);
				finish();
				break;
			case MSG_REGISTER_FAIL:
				String regErrMsg = (String) msg.obj;
				if (TextUtils.isEmpty(regErrMsg))
					regErrMsg = "注册失败!";
				AppContext.showToast(regErrMsg);
				dismissLoadingDialog();
				break;
			default:
				break;
			}
		}
	};
}

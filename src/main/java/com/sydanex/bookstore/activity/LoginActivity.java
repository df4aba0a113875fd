/*
 * Logs a user in with a phone number and password. A tap on commit runs checkLoginInput, which
 * validates the fields. sendLoginToServer then posts the credentials asynchronously. Its response
 * callbacks parse the JSON reply and turn it into MSG_LOGIN_SUC or MSG_LOGIN_FAIL messages for
 * mHandler. The handler closes the loading dialog, then either opens the main screen or shows an
 * error toast. Saved user data is cleared each time the screen is set up.
 */
package com.sydanex.bookstore.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnLayoutChangeListener{

	private TextView mTvLoginCommit, mTvRegisterNow,mForgetPass;
	private ImageView mIvLogo;
	private EditText mEdtPhone, mEdtPasd;
	private final static int MSG_LOGIN_SUC = 0;
	private final static int MSG_LOGIN_FAIL = 1;
	/**
	 * Callbacks only post messages; this handler does the dialog, toast and navigation work on the
	 * thread that created it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOGIN_SUC: {
				dismissLoadingDialog();
				// Records the sign-in for analytics under the phone number still shown in the
				// field.
				MobclickAgent.onProfileSignIn(mEdtPhone.getText().toString());
				Intent intent = new Intent();
				intent.setClass(mContext, MainActivity.class);
				startActivity(intent);
				finish();
			}
				break;

			case MSG_LOGIN_FAIL: {
				dismissLoadingDialog();
				String errMsg = (String) msg.obj;
				// Messages sent without an object (see sendMessage) arrive with a null obj and
				// fall back to the default failure text.
				if(TextUtils.isEmpty(errMsg)){
					errMsg = "登录失败";
				}
				AppContext.showToast(errMsg);
			}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	protected void setupView() {
		// Clears any saved user before the form appears, so reaching this screen always starts
		// logged out locally.
		PreferencesUtils.clearUserData();
		mIvLogo = (ImageView) findViewById(R.id.iv_login_logo);
		mTvLoginCommit = (TextView) findViewById(R.id.tv_login_commit);
		mTvRegisterNow = (TextView) findViewById(R.id.tv_register_now);
		mForgetPass = (TextView) findViewById(R.id.tv_forget_password);
		mEdtPhone = (EditText) findViewById(R.id.edt_login_phone);
		mEdtPasd = (EditText) findViewById(R.id.edt_login_pasd);

		mTvLoginCommit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkLoginInput();
			}
		});

		mTvRegisterNow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, RegisterActivity.class);
				startActivity(intent);
				// Register replaces this screen, while forgot-password is opened on top of it and
				// returns here.
				finish();
			}
		});
		
		mForgetPass.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, ForgetPasswordActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initializedData() {
		mEdtPhone.setInputType(InputType.TYPE_CLASS_PHONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		 MyLog.d(getClass(), "bottom:"+bottom+",oldbottom:"+oldBottom);
	}

	private void checkLoginInput() {
		String username = mEdtPhone.getText().toString();
		String password = mEdtPasd.getText().toString();

		// Emptiness is checked before the phone format, so an empty field gets the "input phone or
		// password" prompt, not the format prompt.
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			AppContext.showToast(getString(R.string.promt_input_phone_or_password));
			return;
		}
		boolean isphone = FormatCheckUtil.checkPhoneNo(username);
		if (!isphone) {
			AppContext.showToast(getString(R.string.promt_input_correct_phone));
			return;
		}

		sendLoginToServer(username, password);
	}

	private void sendLoginToServer(final String username, final String password) {
		// With no network nothing is sent and no dialog or message appears.
		if (Util.IsNetworkAvailable()) {
			showLoadingDialog(getString(R.string.loding_commit_message));
			RequestParams params = new RequestParams();
			params.add("phone", username);
			params.add("password", password);
			
			AsyncHttpUtil.post(Constant.Host + Constant.INTERFACE_USER_LOGIN,
					params, new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							try {
								String result = new String(responseBody);
								// the response carries the session token, so it is not logged
								MyLog.d(getClass(),
										"sendLoginToServer onsuccess");
								JSONObject jsonObject = new JSONObject(result);
								// A reply without a "status" field counts as failure.
								boolean status = jsonObject.optBoolean("status",false);
								if (status) {
									// "result" holds the user payload as a JSON string. If it is
									// missing, getString throws, and the catch below reports a
									// data error.
									String userstr = jsonObject.getString("result");
									LoginResultInfo resultinfo = JsonParseUtil
											.jsonToBean(userstr,
													LoginResultInfo.class);
									if (resultinfo != null) {

										// The token is kept globally, and the entered phone and
										// password are copied onto the user before it is saved.
										AppContext.setToken(resultinfo.token);
										resultinfo.user.phone = username;
										resultinfo.user.password = password;
										PreferencesUtils.saveUserInfo(resultinfo.user);
										LoginActivity.this.sendMessage(MSG_LOGIN_SUC, null);
									} else {
										LoginActivity.this.sendMessage(MSG_LOGIN_FAIL, null);
									}
								} else {
									// A failed status is mapped to a message through the server's
									// "code", which optInt reads as 0 when absent.
									int errcode = jsonObject.optInt("code");
									LoginActivity.this.sendMessage(MSG_LOGIN_FAIL,
											ErrCodeUtil.getErrMsg(mContext, errcode));
								}

							} catch (Exception e) {
								// Any exception in parsing or saving ends as a failure with a
								// fixed data-error text, so the loading dialog is always closed.
								e.printStackTrace();
								LoginActivity.this.sendMessage(MSG_LOGIN_FAIL, "数据错误!");
							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							if (error != null) {
								MyLog.d(getClass(),
										"sendLoginToServer onfail msg:"
												+ error.getMessage());
							}
							// Every transport failure shows the same network-error text; the cause
							// is only logged.
							LoginActivity.this.sendMessage(MSG_LOGIN_FAIL, "网络错误，请重试!");
						}

					});
		}
	}

	/**
	 * A null obj goes out as an empty message; otherwise the object rides in msg.obj for the
	 * handler to read.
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


}

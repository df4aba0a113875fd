/*
 * Lets the user change the password. checkInput validates the three fields, and only if they pass
 * and a network is available does sendPasswordToServer post the old and new password while a
 * loading dialog shows. The HTTP callbacks map the JSON reply to a message for mHandler. The
 * handler dismisses the dialog and then either stores the new password locally, toasts and closes,
 * or toasts an error. mNewPassword carries the sent value from the request to the handler.
 */
package com.sydanex.bookstore.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydanex.bookstore.AppContext;
import com.sydanex.bookstore.R;
import com.sydanex.bookstore.base.BaseActivity;
import com.sydanex.bookstore.network.http.AsyncHttpUtil;
import com.sydanex.bookstore.util.common.Constant;
import com.sydanex.bookstore.util.common.ErrCodeUtil;
import com.sydanex.bookstore.util.common.MyLog;
import com.sydanex.bookstore.util.common.PreferencesUtils;
import com.sydanex.bookstore.util.common.Util;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity {
	private static final int MSG_CHANGE_SUC = 0;

	private static final int MSG_CHANGE_FAIL = 1;

	private EditText mEdtOldPassword;

	private EditText mEdtNewPassword;

	private EditText mEdtNewPasswordAgain;

	private String mNewPassword;

	/**
	 * Created on the main thread, so handleMessage runs there, and the dialog is dismissed for
	 * every message.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissLoadingDialog();
			switch (msg.what) {
			case MSG_CHANGE_SUC:
				// Stores the value captured at send time, not whatever the field holds when the
				// reply arrives.
				PreferencesUtils.saveUserInfo(Constant.PARAM_PASSWORD, mNewPassword);
				AppContext.showToast("密码修改成功~");
				finish();
				break;
			case MSG_CHANGE_FAIL:
				String errMsg = (String) msg.obj;
				// A null obj from an empty message, or an empty text, shows the generic failure
				// toast.
				if (TextUtils.isEmpty(errMsg)) {
					errMsg = "密码修改失败!";
				}
				AppContext.showToast(errMsg);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_change_password;
	}

	@Override
	protected void setupView() {
		((TextView) findViewById(R.id.tv_title_name)).setText("修改密码");
		ImageView ivBack = (ImageView) findViewById(R.id.iv_top_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mEdtOldPassword = (EditText) findViewById(R.id.edt_old_password);
		mEdtNewPassword = (EditText) findViewById(R.id.edt_new_password);
		mEdtNewPasswordAgain = (EditText) findViewById(R.id.edt_new_password_again);
		TextView tvCommit = (TextView) findViewById(R.id.tv_save_commit);
		tvCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// && short-circuits, so the network check runs only after the input passes.
				if (checkInput() && Util.IsNetworkAvailable()) {
					sendPasswordToServer();
				}
			}
		});
	}

	@Override
	protected void initializedData() {
	}

	/**
	 * Checks run in order and only the first problem is toasted: old password empty, new password
	 * empty, new length outside 6 to 20 inclusive, then a mismatch with the repeat field. For
	 * example, a 5-character new password stops at the length check even if the repeat also
	 * differs. The old password's length is never checked.
	 */
	private boolean checkInput() {
		String oldPassword = mEdtOldPassword.getText().toString();
		String newPassword = mEdtNewPassword.getText().toString();
		if (TextUtils.isEmpty(oldPassword)) {
			AppContext.showToast("请输入原密码！");
		} else if (TextUtils.isEmpty(newPassword)) {
			AppContext.showToast("请设置新密码！");
		} else if (newPassword.length() < 6 || newPassword.length() > 20) {
			AppContext.showToast("新密码长度只允许为6-20位！");
		} else if (!newPassword.equals(mEdtNewPasswordAgain.getText().toString())) {
			AppContext.showToast("两次输入的新密码不一致！");
		} else {
			return true;
		}
		return false;
	}

	private void sendPasswordToServer() {
		// Reads the field again after validation; checkInput ran in the same click, so this is the
		// value that passed.
		mNewPassword = mEdtNewPassword.getText().toString();
		showLoadingDialog(getString(R.string.loding_commit_message));
		RequestParams params = new RequestParams();
		params.put("old_password", mEdtOldPassword.getText().toString());
		params.put("new_password", mNewPassword);
		AsyncHttpUtil.post(Constant.Host + Constant.INTERFACE_USER_UPDATE_PASSWORD, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody);
					MyLog.d(getClass(), "sendPasswordToServer onsuccess result:" + result);
					JSONObject jsonObject = new JSONObject(result);
					// A status that is false or absent means failure, with the message looked up
					// from code via ErrCodeUtil; a reply that is not JSON lands in the catch.
					if (jsonObject.optBoolean("status", false)) {
						ChangePasswordActivity.this.sendMessage(MSG_CHANGE_SUC, null);
					} else {
						int errcode = jsonObject.optInt("code");
						ChangePasswordActivity.this.sendMessage(MSG_CHANGE_FAIL, ErrCodeUtil.getErrMsg(mContext, errcode));
					}
				} catch (Exception e) {
					e.printStackTrace();
					ChangePasswordActivity.this.sendMessage(MSG_CHANGE_FAIL, "数据错误!");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ChangePasswordActivity.this.sendMessage(MSG_CHANGE_FAIL, "网络错误，请重试！");
			}
		});
	}

	/**
	 * A null obj becomes an empty message, which the handler shows as the default failure text.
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

/*
 * Lets the user change the nickname. The save button validates the input, shows a loading dialog
 * and posts two values to the user-update endpoint: the stored first name, and the new nickname as
 * the last name. The HTTP callbacks turn the JSON reply into a message for mHandler. The handler
 * dismisses the dialog and then either saves the nickname locally, toasts and closes, or toasts an
 * error. mNickName carries the submitted value from the request to the handler.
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
 * 修改昵称
 */
public class ChangeNickNameActivity extends BaseActivity {
	private static final int MSG_UPDATE_SUC = 0;

	private static final int MSG_UPDATE_FAIL = 1;

	private EditText mEdtNickName;

	private String mNickName;

	/**
	 * Created during construction on the main thread, so handleMessage runs there. Every message
	 * dismisses the loading dialog before anything else.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissLoadingDialog();
			switch (msg.what) {
			case MSG_UPDATE_SUC:
				// The local copy changes only after the server reports success, and it uses the
				// value captured when the request was sent rather than the current field text.
				PreferencesUtils.saveUserInfo(Constant.PARAM_LASTNAME, mNickName);
				AppContext.showToast("昵称修改成功~");
				finish();
				break;
			case MSG_UPDATE_FAIL:
				String errMsg = (String) msg.obj;
				// A null obj, sent by sendMessage as an empty message, or an empty text falls back
				// to the generic failure toast.
				if (TextUtils.isEmpty(errMsg)) {
					errMsg = "昵称修改失败!";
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
		return R.layout.activity_change_username;
	}

	@Override
	protected void setupView() {
		((TextView) findViewById(R.id.tv_title_name)).setText("修改昵称");
		ImageView ivBack = (ImageView) findViewById(R.id.iv_top_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mEdtNickName = (EditText) findViewById(R.id.edt_nickname);
		TextView tvCommit = (TextView) findViewById(R.id.tv_save_commit);
		tvCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendNickNameToServer();
			}
		});
	}

	@Override
	protected void initializedData() {
	}

	private void sendNickNameToServer() {
		String nickName = mEdtNickName.getText().toString();
		if (TextUtils.isEmpty(nickName)) {
			AppContext.showToast("请输入昵称！");
			return;
		}
		// No request is made without a network, and this method itself shows nothing in that case.
		if (!Util.IsNetworkAvailable()) {
			return;
		}
		// Captured before the request so that the success branch of mHandler saves exactly what
		// was sent.
		mNickName = nickName;
		showLoadingDialog(getString(R.string.loding_commit_message));
		RequestParams params = new RequestParams();
		// Both names are sent: the first name as currently stored locally, and the new nickname as
		// the last name.
		params.put(Constant.PARAM_FIRSTNAME, PreferencesUtils.getUserInfo(Constant.PARAM_FIRSTNAME));
		params.put(Constant.PARAM_LASTNAME, nickName);
		AsyncHttpUtil.post(Constant.Host + Constant.INTERFACE_USER_UPDATE_INFO, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody);
					MyLog.d(getClass(), "sendNickNameToServer onsuccess result:" + result);
					JSONObject jsonObject = new JSONObject(result);
					// A missing or non-boolean status counts as failure, and ErrCodeUtil maps the
					// numeric code to the message shown.
					if (jsonObject.optBoolean("status", false)) {
						ChangeNickNameActivity.this.sendMessage(MSG_UPDATE_SUC, null);
					} else {
						int errcode = jsonObject.optInt("code");
						ChangeNickNameActivity.this.sendMessage(MSG_UPDATE_FAIL, ErrCodeUtil.getErrMsg(mContext, errcode));
					}
				} catch (Exception e) {
					// Any parse error, including a body that is not JSON, ends as a failure with
					// the data-error toast.
					e.printStackTrace();
					ChangeNickNameActivity.this.sendMessage(MSG_UPDATE_FAIL, "数据错误!");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ChangeNickNameActivity.this.sendMessage(MSG_UPDATE_FAIL, "网络错误，请重试！");
			}
		});
	}

	/**
	 * Wraps what and obj into a Message. With a null obj an empty message is sent, and the handler
	 * shows the default failure text for it.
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

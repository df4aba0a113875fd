/*
 * Collects a contact name, phone number and feedback text, checks them locally, and posts them to
 * the feedback endpoint. Clicking the commit view reads the three fields, checkInput rejects the
 * first bad field with a toast, and an asynchronous POST follows while a loading dialog shows. The
 * HTTP callbacks never touch views directly; they pass an outcome code and optional text to
 * sendMessage, which routes it through mHandler so the dialog is dismissed and the toast shown on
 * the handler's thread. A successful submit clears all three fields.
 */
package com.sydanex.bookstore.activity;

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

// 反馈意见
public class FeedBackActivity extends BaseActivity {

	private EditText mEdtUserName;
	private EditText mEdtPhone;
	private EditText mEdtContent;
	private static final int MSG_FEEDBACK_SUC = 0;
	private static final int MSG_FEEDBACK_FAIL = 1;
	
	/**
	 * Built with the no-argument constructor, so it runs messages on the looper of the thread that
	 * constructed the activity; every UI change after a network reply happens here.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_FEEDBACK_SUC:{
				dismissLoadingDialog();
				AppContext.showToast("反馈意见提交成功~");
				
				// Fields are cleared only on success, so after a failure the user can retry
				// without retyping.
				mEdtUserName.setText("");
				mEdtPhone.setText("");
				mEdtContent.setText("");
				break;
			}
			case MSG_FEEDBACK_FAIL:{
				dismissLoadingDialog();
				// A null or empty text, as when sendMessage was given null, falls back to the
				// default failure text.
				String errMsg = (String)msg.obj;
				if(TextUtils.isEmpty(errMsg)){
					errMsg = "提交失败!";
				}
				AppContext.showToast(errMsg);
				break;
			}
			default:
				break;
			}
		};
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_feedback;
	}

	@Override
	protected void setupView() {
		((TextView) findViewById(R.id.tv_title_name)).setText("意见反馈");

		ImageView ivBack = (ImageView) findViewById(R.id.iv_top_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView mTvCommit = (TextView) findViewById(R.id.tv_feedback_commit);
		mTvCommit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The fields are assigned a few lines below; this works because the listener only
				// reads them when the view is clicked.
				sendFeedBackToServer(mEdtUserName.getText().toString(), mEdtPhone.getText().toString(), mEdtContent.getText().toString());
			}
		});
		
		mEdtUserName = (EditText) findViewById(R.id.edt_feedback_username);
		mEdtPhone = (EditText) findViewById(R.id.edt_feedback_phone);
		mEdtContent = (EditText) findViewById(R.id.edt_feedback_content);
	}

	@Override
	protected void initializedData() {
		// Relies on setupView having already assigned mEdtPhone.
		mEdtPhone.setInputType(InputType.TYPE_CLASS_PHONE); //设置为电话号码输入
	}
	
	private void sendFeedBackToServer(final String username, final String phone, final String content){
		// Short-circuits, so the network check is skipped when validation fails, and either
		// failure returns before the loading dialog is shown, so nothing needs dismissing.
		if (!checkInput(username, phone, content) || !Util.IsNetworkAvailable()) {
			return;
		}
		showLoadingDialog(getString(R.string.loding_commit_message));
		RequestParams params = new RequestParams();
		params.put("name", username);
		params.put("phone", phone);
		params.put("message", content);
		
		AsyncHttpUtil.post(Constant.Host + Constant.INTERFACE_FEEDBACK, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				FeedBackActivity.this.sendMessage(MSG_FEEDBACK_FAIL, "网络错误，请重试！");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String result = new String(responseBody);
					MyLog.d(this.getClass(), "sendLoginToServer onsuccess result:" + result);
					
					JSONObject jsonObject = new JSONObject(result);
					// A missing status counts as failure; the numeric code is then turned into a
					// message by ErrCodeUtil.
					boolean status = jsonObject.optBoolean("status", false);
					if(status){
						FeedBackActivity.this.sendMessage(MSG_FEEDBACK_SUC, null);
					} else {
						int errcode = jsonObject.optInt("code");
						FeedBackActivity.this.sendMessage(MSG_FEEDBACK_FAIL, ErrCodeUtil.getErrMsg(FeedBackActivity.this.mContext, errcode));
					}
				}catch(Exception e) {
					FeedBackActivity.this.sendMessage(MSG_FEEDBACK_FAIL, "数据错误!");
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Checks run in a fixed order and only the first problem is toasted: with phone and content
	 * both empty, only the phone prompt appears. The phone format is checked only after all three
	 * fields are non-empty.
	 */
	private boolean checkInput(String username, String phone, String content){
		boolean isSucc = false;
		if(TextUtils.isEmpty(username)){
			AppContext.showToast("请输入联系人名字!");
		} else if(TextUtils.isEmpty(phone)){
			AppContext.showToast("请输入联系电话!");
		} else if(TextUtils.isEmpty(content)){
			AppContext.showToast("请输入反馈意见!");
		} else if(!FormatCheckUtil.checkPhoneNo(phone)){
			AppContext.showToast(getString(R.string.promt_input_correct_phone));
		} else {
			isSucc = true;
		}
		return isSucc;
	}
	
	/**
	 * A null obj sends an empty message, leaving msg.obj null so the handler uses its default
	 * text.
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

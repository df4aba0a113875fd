/*
 * Shows the user's stored nickname, phone account and avatar, opens the nickname and password
 * screens, and replaces the avatar. An avatar change runs as a chain of activity results. The
 * picker dialog starts either the camera, which writes head_source.jpg in the cache directory, or
 * the gallery; either result goes to a square crop that writes head.png. Once that file exists it
 * is posted to the server. The upload callback reports through sendMessage to mHandler, which
 * closes the loading dialog and shows the new image or an error toast. onResume reloads the stored
 * info each time the screen comes back.
 */
package com.sydanex.bookstore.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydanex.bookstore.AppContext;
import com.sydanex.bookstore.R;
import com.sydanex.bookstore.base.BaseActivity;
import com.sydanex.bookstore.network.http.AsyncHttpUtil;
import com.sydanex.bookstore.util.common.ActivityResultUtil;
import com.sydanex.bookstore.util.common.Constant;
import com.sydanex.bookstore.util.common.ErrCodeUtil;
import com.sydanex.bookstore.util.common.MyLog;
import com.sydanex.bookstore.util.common.PreferencesUtils;
import com.sydanex.bookstore.util.common.Util;
import com.sydanex.bookstore.util.ui.CircleImageView;
import com.sydanex.bookstore.util.ui.ViewDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONObject;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * 头像用户选择拍照
	 */
	private static final int REQUEST_CODE_TAKE_PHOTO = ActivityResultUtil.REQUEST_CODE_TAKE_PHOTO;
	
	/**
	 * 头像用户选择本地相册
	 */
	private static final int REQUEST_CODE_LOCAL_PHOTO = ActivityResultUtil.REQUEST_CODE_SELECT_PHOTO;
	
	/**
	 * 头像经过剪切处理后返回
	 */
	private static final int REQUEST_CROP_AVATAR = ActivityResultUtil.REQUEST_CODE_CUT_PHOTO;
	
	/**
	 * 头像缓存地址
	 */
	private static final String HEAD_IMG_SAVE_PATH=Constant.ROOT_CACHE_DIR+File.separator+"head.png";
	
	/**
	 * 与服务器同步更新头像成功
	 */
	private static final int MSG_UPLOAD_SUC = 0;
	
	/**
	 * 与服务器同步更新头像失败
	 */
	private static final int MSG_UPLOAD_FAIL = 1;
	
	/**
	 * 昵称父布局 用于跳转到昵称修改页面
	 */
	private RelativeLayout mRelNickName;
	
	/**
	 * 修改密码父布局,用于跳转到修改密码页面
	 */
	private RelativeLayout mRelChangePassword;
	
	/**
	 * 用户头像布局父布局 用于修改头像
	 */
	private RelativeLayout mRelHead;
	
	/**
	 * Circular avatar view, filled from the stored avatar URL by initPersonDatas and from the
	 * freshly cropped local file after a successful upload.
	 */
	private CircleImageView mCivHead;
	
	/**
	 * 昵称
	 */
	private TextView mTvNickName;
	
	/**
	 * 账号(显示用户手机号)
	 */
	private TextView mTvAccount;
	
	
	/**
	 * Photo-source dialog, built on the first head tap and then reused. Its camera and album items
	 * call back into this activity's onClick, which dismisses it before starting the next step.
	 */
	private Dialog mSelectPhotoDialog;
	
	/**
	 * Avatar URL read from preferences on resume, replaced by the URL the server returns after an
	 * upload.
	 */
	private String mAvatarUrl;
	
	/**
	 * Built in initializedData: loading, empty-URI and failed states all show the default portrait
	 * icon, and bitmaps are decoded as RGB_565 with memory and disk caching.
	 */
	private DisplayImageOptions mOptions;
	
	/**
	 * Receives upload outcomes posted by sendMessage. On success it shows head.png straight from
	 * the cache path rather than loading the returned URL. On failure it shows msg.obj, or a
	 * default failure text when obj is null or empty, for example when the error-code lookup
	 * returns nothing.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPLOAD_SUC:
				dismissLoadingDialog();
				//设置头像
				mCivHead.setImageDrawable(Drawable.createFromPath((new File(HEAD_IMG_SAVE_PATH).getAbsolutePath())));
				AppContext.showToast("更新头像成功~");
				break;
			case MSG_UPLOAD_FAIL:
			    dismissLoadingDialog();
				String errMsg=(String)msg.obj;
				if(TextUtils.isEmpty(errMsg)){
					errMsg="更新头像失败!";
				}
				AppContext.showToast(errMsg);
				break;
			}
		};
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_personinfo;
	}
	
	@Override
	protected void setupView() {
		((TextView)findViewById(R.id.tv_title_name)).setText("个人信息");
		ImageView ivBack = (ImageView) findViewById(R.id.iv_top_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PersonInfoActivity.this.finish();
			}
		});
		mRelNickName=(RelativeLayout)findViewById(R.id.rel_person_nickname);
		mRelHead=(RelativeLayout)findViewById(R.id.rel_person_head);
		mRelChangePassword=(RelativeLayout)findViewById(R.id.rel_change_password);
		mCivHead=(CircleImageView)findViewById(R.id.civ_head);
		mTvNickName=(TextView)findViewById(R.id.tv_person_nickname);
		mTvAccount=(TextView)findViewById(R.id.tv_person_account);
	}

	@Override
	protected void initializedData() {
		mRelNickName.setOnClickListener(this);
		mRelHead.setOnClickListener(this);
		mRelChangePassword.setOnClickListener(this);
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.portrait_icon)
				.showImageForEmptyUri(R.drawable.portrait_icon)
				.showImageOnFail(R.drawable.portrait_icon)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
	
	@Override
	protected void onResume() {
		// Runs on every resume, so values saved to preferences while another screen was on top
		// appear on return.
		initPersonDatas();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_person_head://更换头像
			// Created lazily so the dialog is built once per activity instance.
			if(mSelectPhotoDialog==null){
				mSelectPhotoDialog=ViewDialog.createSelectPhotoDialog(mContext, this);
			}
			mSelectPhotoDialog.show();
			break;
		case R.id.rel_person_nickname://更新昵称
			Intent nickNameIntent=new Intent();
			nickNameIntent.setClass(mContext, ChangeNickNameActivity.class);
			startActivity(nickNameIntent);
			break;
		case R.id.rel_change_password://更改密码
			Intent passwordIntent=new Intent();
			passwordIntent.setClass(mContext, ChangePasswordActivity.class);
			startActivity(passwordIntent);
			break;
		case R.id.tv_dialog_camera://拍照更换头像
			if(mSelectPhotoDialog!=null){
				mSelectPhotoDialog.dismiss();
			}
			// The camera path is taken only when external storage is mounted; otherwise a toast is
			// shown and no photo is requested.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				doTakePhoto();
			} else {
				AppContext.showToast("没有sd卡!");
			}
			break;
		case R.id.tv_dialog_photo://相册更换头像
			if(mSelectPhotoDialog!=null){
				mSelectPhotoDialog.dismiss();
			}
			// ACTION_PICK on the external image store returns the chosen image's content URI as
			// the result intent's data.
			Intent i = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, REQUEST_CODE_LOCAL_PHOTO);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Each request code moves the avatar chain one step: a picked or captured image goes to
		// cropping, and a finished crop goes to upload.
		switch (requestCode) {
		case REQUEST_CODE_LOCAL_PHOTO:// 从相册取照片
			if (resultCode == Activity.RESULT_OK) {
				Uri uri = intent.getData();
				doCropPhoto(uri);
			}
			break;
		case REQUEST_CODE_TAKE_PHOTO:// 拍摄获取照片
			try {
				// The camera result is judged by whether head_source.jpg exists, not by
				// resultCode. doTakePhoto deletes any older file before launching, so a file found
				// here is the new capture.
				File photoFile = new File(Constant.ROOT_CACHE_DIR,"head_source.jpg");
				if (photoFile.exists()) {
					doCropPhoto(Uri.fromFile(photoFile));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case REQUEST_CROP_AVATAR://剪切完成
			if (resultCode == Activity.RESULT_OK) {
				// doCropPhoto deletes any previous head.png before cropping, so an existing file
				// here was written by this crop.
				File tempFile=new File(HEAD_IMG_SAVE_PATH);
				if(tempFile.exists()){
					//图片已经生成则向服务器更新头像信息
					sendChangeAvatarToServer();
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * 对图片进行裁剪处理
	 * 
	 * @param uri
	 *            图片所在地址
	 */
	private void doCropPhoto(Uri uri) {
		// A null URI, such as a gallery result without data, skips cropping, and the chain stops
		// there.
		if (uri != null) {
			// The extras ask the crop activity for a 1:1 selection scaled to 200 by 200 pixels and
			// written to head.png through EXTRA_OUTPUT.
			Intent cropIntent = new Intent("com.android.camera.action.CROP");
			cropIntent.setDataAndType(uri, "image/*");
			cropIntent.putExtra("crop", "true");
			cropIntent.putExtra("aspectX", 1);
			cropIntent.putExtra("aspectY", 1);
			cropIntent.putExtra("outputX", 200);
			cropIntent.putExtra("outputY", 200);
			cropIntent.putExtra("noFaceDetection", true);
			cropIntent.putExtra("return-data", true);
			// Removing the old head.png first is what makes the existence check after the crop
			// meaningful.
			File tempFile = new File(HEAD_IMG_SAVE_PATH);
			if (tempFile.exists()) {
				tempFile.delete();
			}
			// mkdir creates only the last directory level, so the parent of the cache directory
			// must already exist.
			File temp = new File(Constant.ROOT_CACHE_DIR);
			if (!temp.exists()) {
				temp.mkdir();
			}
			cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
			cropIntent.putExtra("outputFormat", "JPG");
			startActivityForResult(cropIntent, REQUEST_CROP_AVATAR);
		}
	}

	/**
	 * 拍摄照片
	 */
	protected void doTakePhoto() {
		try {
			File parentDir = new File(Constant.ROOT_CACHE_DIR);
			if (!parentDir.exists()) {
				parentDir.mkdir();
			}
			File photoFile = new File(Constant.ROOT_CACHE_DIR,"head_source.jpg");
			// Deleting any earlier capture lets onActivityResult treat the file's existence as
			// proof of a new photo.
			if (photoFile.exists()) {
				photoFile.delete();
			}
			Intent intent = getTakePickIntent(photoFile);
			startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
		} catch (ActivityNotFoundException e) {
			AppContext.showToast("没有可用的相机应用!");
		}
	}
	
	/**
	 * With EXTRA_OUTPUT set, the camera app saves the full-size image to f instead of returning
	 * only a thumbnail.
	 */
	public static Intent getTakePickIntent(File f) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}
	/**
	 * 设置用户个人信息
	 */
	private void initPersonDatas(){
		String nickname=PreferencesUtils.getUserInfo("last_name");
		// 账号即手机号
		String account=PreferencesUtils.getUserInfo("phone");
		mAvatarUrl=PreferencesUtils.getUserInfo("avatar");
		// Without a stored avatar URL, the view keeps the image it already shows.
		if(!TextUtils.isEmpty(mAvatarUrl)){//有自定义头像
			ImageLoader.getInstance().displayImage(mAvatarUrl, mCivHead, mOptions);
		}
		mTvNickName.setText(nickname);
		mTvAccount.setText(account);
	}
	
	private void sendChangeAvatarToServer(){
		File file=new File(HEAD_IMG_SAVE_PATH);
		// When the cropped file is missing or the network is down, nothing is sent and no loading
		// dialog opens.
		if(file.exists()&&Util.IsNetworkAvailable()){
			showLoadingDialog(getString(R.string.loding_commit_message));
			RequestParams params = new RequestParams(); 
			try {
				// The file is sent as the multipart field image; a FileNotFoundException is only
				// logged and the request is still posted.
				params.put("image", new File(HEAD_IMG_SAVE_PATH),
						"image/png");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			AsyncHttpUtil.post(Constant.Host + Constant.INTERFACE_USER_UPDATE_AVATAR, params,new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							try {
								String result=new String(responseBody);
								MyLog.d(getClass(), "sendChangeAvatarToServer onsuccess result:"+result);
								// The body is expected to be a JSON object with a boolean status.
								// When status is true, result holds JSON text with the new avatar
								// URL. When it is false, the numeric code is turned into a message
								// by ErrCodeUtil.
								JSONObject jsonObject=new JSONObject(result);
								boolean status=jsonObject.optBoolean("status", false);
								if(status){
									String resultInfo=jsonObject.getString("result");
									JSONObject infoObject=new JSONObject(resultInfo);
									String avatar = infoObject.optString("avatar");
									// Success is posted only when a non-empty avatar URL comes
									// back. The URL is also saved to preferences so
									// initPersonDatas shows it on later visits.
									if(!TextUtils.isEmpty(avatar)){
										mAvatarUrl=avatar;
										PreferencesUtils.saveUserInfo("avatar", avatar);
										PersonInfoActivity.this.sendMessage(MSG_UPLOAD_SUC, null);
									}
								}else{
									int errcode=jsonObject.optInt("code");
									PersonInfoActivity.this.sendMessage(MSG_UPLOAD_FAIL, ErrCodeUtil.getErrMsg(mContext, errcode));
								}
							} catch (Exception e) {
								e.printStackTrace();
								PersonInfoActivity.this.sendMessage(MSG_UPLOAD_FAIL, "数据错误!");
							}
						}
						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							// Every transport or HTTP-status failure ends with the same
							// network-error toast; the error message is logged only when a
							// response body came back.
							if (responseBody != null) {
								MyLog.d(getClass(), "sendChangeAvatarToServer onfaile errmsg:"+error.getMessage());
							}
							PersonInfoActivity.this.sendMessage(MSG_UPLOAD_FAIL, "网络错误，请重试!");
						}
					});
		}
	}
	
	
	/**
	 * 发送消息
	 * @param what 消息代码
	 * @param obj 数据体
	 */
	private void sendMessage(int what,Object obj){
		// A null obj sends an empty message, so a failure with null payload falls back to the
		// handler's default text. For example, sendMessage(MSG_UPLOAD_SUC, null) posts what=0 with
		// no payload.
		if(obj!=null){
			Message message = new Message();
			message.what = what;
			message.obj = obj;
			mHandler.sendMessage(message);
		}else{
			mHandler.sendEmptyMessage(what);
		}
	}
}

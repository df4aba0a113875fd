/*
 * Builds the account and settings screen: a profile row, two preference switches, rows for
 * download management, feedback and about, and a log-out row. onCreateView finds views and wires
 * listeners on each view pass, while onResume calls refreshInitDatas so the name, phone, avatar
 * and log-out row follow the current token each time the fragment comes back. Each switch change
 * is written straight to PreferencesUtils, and onClick sends each row to its activity, with
 * log-out clearing stored user data first.
 */
package com.sydanex.bookstore.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydanex.bookstore.AppContext;
import com.sydanex.bookstore.R;
import com.sydanex.bookstore.activity.AboutActivity;
import com.sydanex.bookstore.activity.FeedBackActivity;
import com.sydanex.bookstore.activity.LoginActivity;
import com.sydanex.bookstore.activity.PersonInfoActivity;
import com.sydanex.bookstore.base.BaseFragment;
import com.sydanex.bookstore.download.DownloadManageActivity;
import com.sydanex.bookstore.util.common.MyLog;
import com.sydanex.bookstore.util.common.PreferencesUtils;
import com.sydanex.bookstore.util.ui.CircleImageView;
import com.sydanex.bookstore.widget.switchbutton.SwitchButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MineFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Kept for the fragment's lifetime; onCreateView inflates it only once and reuses it
	 * afterwards.
	 */
	private View mRootView;
	private RelativeLayout mPersonRel, mRelDownloadManage;
	private LinearLayout mExitLoginLin;
	private TextView mTvUserName, mTvUserPhone;
	private CircleImageView mCivHead;
	/**
	 * Built in onCreateView, which runs before onResume, so refreshInitDatas finds it set when
	 * loading the avatar.
	 */
	private DisplayImageOptions mOptions;

	@Override
	public void onAttach(Activity activity) {
		MyLog.d(MineFragment.class, "onAttach");
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		MyLog.d(MineFragment.class, "onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		MyLog.d(MineFragment.class, "onCreateView");
		if (mRootView == null) {
			mRootView = inflater
					.inflate(R.layout.fragment_mine, container, false);
		}
		// Detaches the cached view from any earlier container, because adding a view that already
		// has a parent throws IllegalStateException.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}

		mPersonRel = (RelativeLayout) mRootView.findViewById(R.id.rel_person);
		SwitchButton wifiSwBtn = (SwitchButton) mRootView
				.findViewById(R.id.swbtn_wifi);
		SwitchButton notifySwBtn = (SwitchButton) mRootView
				.findViewById(R.id.swbtn_notification);
		RelativeLayout feedBackRel = (RelativeLayout) mRootView
				.findViewById(R.id.rel_feedback);
		RelativeLayout aboutRel = (RelativeLayout) mRootView
				.findViewById(R.id.rel_about);
		RelativeLayout downloadManageRel = (RelativeLayout) mRootView
				.findViewById(R.id.rel_download_manage);
		mExitLoginLin = (LinearLayout) mRootView
				.findViewById(R.id.lin_exit_login);
		mTvUserName = (TextView) mRootView.findViewById(R.id.tv_user_name);
		mTvUserPhone = (TextView) mRootView.findViewById(R.id.tv_user_phone);
		mCivHead = (CircleImageView) mRootView.findViewById(R.id.civ_head);

		mPersonRel.setOnClickListener(this);
		feedBackRel.setOnClickListener(this);
		aboutRel.setOnClickListener(this);
		mExitLoginLin.setOnClickListener(this);
		downloadManageRel.setOnClickListener(this);

		// Each switch starts from the boolean stored under its key, so it shows the value saved by
		// the last toggle.
		if (PreferencesUtils.getUserSetting("key_is_wifi_dowload")) {
			wifiSwBtn.setChecked(true);
		} else {
			wifiSwBtn.setChecked(false);
		}
		wifiSwBtn
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Each toggle is saved at once under the same key read above, and the
						// toast confirms which way the setting went.
						PreferencesUtils.saveUserSetting(
								"key_is_wifi_dowload", isChecked);
						if (isChecked) {
							AppContext.showToast("开启仅wifi下载模式~");
						} else {
							AppContext.showToast("关闭仅wifi下载模式~");
						}
					}
				});

		if (PreferencesUtils
				.getUserSetting("key_is_receive_notification")) {
			notifySwBtn.setChecked(true);
		} else {
			notifySwBtn.setChecked(false);
		}
		notifySwBtn
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						PreferencesUtils.saveUserSetting(
								"key_is_receive_notification",
								isChecked);
						if (isChecked) {
							AppContext.showToast("打开接收通知~");
						} else {
							AppContext.showToast("关闭接收通知~");
						}
					}
				});

		TextView tvTitle = (TextView) mRootView
				.findViewById(R.id.tv_title_name);
		tvTitle.setText(getString(R.string.title_mine));
		// Loading, empty-URI and failed loads all fall back to portrait_icon; RGB_565 stores two
		// bytes per pixel instead of four for ARGB_8888, and considerExifParams applies the
		// image's EXIF orientation.
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.portrait_icon)
				.showImageForEmptyUri(R.drawable.portrait_icon)
				.showImageOnFail(R.drawable.portrait_icon).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		return mRootView;
	}

	// 进入Fragment，刷新初始数据，未登录时隐藏“退出登录”，更新个人资料
	private void refreshInitDatas() {

		// A non-empty token is the only test for being logged in here; TextUtils.isEmpty treats
		// null and empty alike, so both count as logged out.
		MyLog.d(getClass(), "token present:" + !TextUtils.isEmpty(AppContext.getToken()));
		if (!TextUtils.isEmpty(AppContext.getToken())) {
			mExitLoginLin.setVisibility(View.VISIBLE);
			MyLog.d(getClass(),
					"lastname:"
							+ PreferencesUtils
									.getUserInfo("last_name"));
			MyLog.d(getClass(),
					"username:"
							+ PreferencesUtils
									.getUserInfo("username"));
			// The name row shows the stored last_name, not the username logged above.
			mTvUserName.setText(PreferencesUtils
					.getUserInfo("last_name"));
			mTvUserPhone.setText(PreferencesUtils
					.getUserInfo("phone"));
			mTvUserName.setVisibility(View.VISIBLE);
			mTvUserPhone.setVisibility(View.VISIBLE);
		} else {
			mExitLoginLin.setVisibility(View.GONE);
			mTvUserName.setVisibility(View.GONE);
			mTvUserPhone.setVisibility(View.GONE);
		}
		// The avatar is read whatever the login state; an empty or null value shows portrait_icon
		// instead of loading.
		String avatar = PreferencesUtils
				.getUserInfo("avatar");

		if (!TextUtils.isEmpty(avatar)) {
			ImageLoader.getInstance().displayImage(avatar, mCivHead, mOptions);
		} else {
			mCivHead.setImageResource(R.drawable.portrait_icon);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		MyLog.d(MineFragment.class, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		MyLog.d(MineFragment.class, "onStart");
		super.onStart();
	}

	@Override
	public void onResume() {
		MyLog.d(MineFragment.class, "onResume");
		// Refreshing here, before super.onResume, makes changes from the login or profile screens
		// visible on return.
		refreshInitDatas();
		super.onResume();
	}

	@Override
	public void onPause() {
		MyLog.d(MineFragment.class, "onPause");
		super.onPause();
	}

	@Override
	public void onStop() {
		MyLog.d(MineFragment.class, "onStop");
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		MyLog.d(MineFragment.class, "onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		MyLog.d(MineFragment.class, "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		MyLog.d(MineFragment.class, "onDetach");
		super.onDetach();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// The profile row opens LoginActivity without a token and PersonInfoActivity with one,
		// using the same token test as refreshInitDatas.
		case R.id.rel_person: {
			intent = new Intent();
			// 登录后进入他的个人资料，未登录进入登陆界面
			if (TextUtils.isEmpty(AppContext.getToken())) {
				intent.setClass(mContext, LoginActivity.class);
			} else {
				intent.setClass(mContext, PersonInfoActivity.class);
			}
			startActivity(intent);
		}
			break;
		case R.id.rel_download_manage: {
			Intent intentDownLoad = new Intent();
			intentDownLoad.setClass(mContext,
					DownloadManageActivity.class);
			startActivity(intentDownLoad);
		}
			break;
		case R.id.rel_feedback: {
			Intent feedBackIntent = new Intent();
			feedBackIntent.setClass(mContext,
					FeedBackActivity.class);
			startActivity(feedBackIntent);
		}
			break;
		case R.id.rel_about: {
			Intent aboutIntent = new Intent();
			aboutIntent.setClass(mContext, AboutActivity.class);
			startActivity(aboutIntent);
		}
			break;
		case R.id.lin_exit_login: {
			// User data is cleared first so refreshInitDatas sees no token and hides the logged-in
			// views; the login screen then starts and the host activity finishes, so Back does not
			// return to it.
			PreferencesUtils.clearUserData();
			refreshInitDatas();
			Intent loginIntent = new Intent();
			loginIntent.setClass(mContext, LoginActivity.class);
			startActivity(loginIntent);
			getActivity().finish();
		}
			break;
		default:
			break;
		}
	}
}

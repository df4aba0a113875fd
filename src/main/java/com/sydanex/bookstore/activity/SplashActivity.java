/*
 * Routes at launch and shows no content of its own. It starts the guide on first entry, the login
 * screen when no token is stored, and the main screen otherwise. It then finishes, so back does
 * not return here.
 */
package com.sydanex.bookstore.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.sydanex.bookstore.AppContext;
import com.sydanex.bookstore.R;
import com.sydanex.bookstore.base.BaseActivity;
import com.sydanex.bookstore.util.common.PreferencesUtils;

/**
 * 启动界面：首次进入打开引导页，未登录打开登录页，否则进入主界面
 */
public class SplashActivity extends BaseActivity {
	@Override
	protected int getLayoutId() {
		return R.layout.activity_splash;
	}

	@Override
	protected void setupView() {
	}

	@Override
	protected void initializedData() {
		Intent intent = new Intent();
		// The first-entry check comes before the token check, so a first launch shows the guide
		// even when a token exists.
		if (PreferencesUtils.getIsFirstEnter(mContext)) {
			intent.setClass(mContext, GuideViewActivity.class);
		} else if (TextUtils.isEmpty(AppContext.getToken())) {
			intent.setClass(mContext, LoginActivity.class);
		} else {
			intent.setClass(mContext, MainActivity.class);
		}
		startActivity(intent);
		finish();
	}
}

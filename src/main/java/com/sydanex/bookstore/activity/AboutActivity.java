/*
 * Shows the about screen: a back button that closes it, a version line filled from the app_version
 * resource, and a row that opens GuideViewActivity again.
 */
package com.sydanex.bookstore.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydanex.bookstore.R;
import com.sydanex.bookstore.base.BaseActivity;

/**
 * 关于：版本号，以及重新查看引导页的入口
 */
public class AboutActivity extends BaseActivity {
	private TextView mTvVersion;

	private View mRelWelcome;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_about;
	}

	@Override
	protected void setupView() {
		((TextView) findViewById(R.id.tv_title_name)).setText(getString(R.string.title_about));
		ImageView ivBack = (ImageView) findViewById(R.id.iv_top_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTvVersion = (TextView) findViewById(R.id.tv_about_version);
		mRelWelcome = findViewById(R.id.rel_welcome);
	}

	@Override
	protected void initializedData() {
		// about_version_format takes the app_version string as its one format argument.
		mTvVersion.setText(getString(R.string.about_version_format, getString(R.string.app_version)));
		mRelWelcome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, GuideViewActivity.class);
				// Sets the boolean extra "is_from_about" so that GuideViewActivity can see this
				// launch came from the about screen.
				intent.putExtra("is_from_about", true);
				startActivity(intent);
			}
		});
	}
}

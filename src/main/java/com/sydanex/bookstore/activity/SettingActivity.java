/*
 * Shows a settings page: the title bar text is set to the settings label and the back arrow is
 * made visible, and tapping that arrow finishes the activity. No data is loaded.
 */
package com.sydanex.bookstore.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydanex.bookstore.R;
import com.sydanex.bookstore.base.BaseActivity;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_mydownload;
	}

	@Override
	protected void setupView() {
		// 标题栏
		TextView topTitleTxt = (TextView) findViewById(R.id.tv_title_name);
		topTitleTxt.setText(mContext.getString(R.string.mine_setting));
		// 返回
		ImageView topBackIv = (ImageView) findViewById(R.id.iv_top_back);
		topBackIv.setVisibility(View.VISIBLE);
		topBackIv.setOnClickListener(this);
	}

	@Override
	protected void initializedData() {

	}

	@Override
	public void onClick(View v) {
		// Only the back arrow has this listener, so any other id falls to the empty default.
		switch (v.getId()) {
		case R.id.iv_top_back:
			finish();
			break;
		default:
			break;
		}
	}

}

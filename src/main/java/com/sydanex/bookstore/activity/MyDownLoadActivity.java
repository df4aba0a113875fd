/*
 * Shows the downloads screen: it sets the title of the shared top bar and wires two clicks. The
 * back arrow closes the screen, and the textView1 label opens AudioPlayerActivity. initializedData
 * loads nothing, so this code fills in no download list.
 */
package com.sydanex.bookstore.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydanex.bookstore.R;
import com.sydanex.bookstore.base.BaseActivity;

public class MyDownLoadActivity extends BaseActivity implements View.OnClickListener{
	@Override
	protected int getLayoutId() {
		return R.layout.activity_mydownload;
	}

	@Override
	protected void setupView() {
		TextView topTitleTxt=(TextView)findViewById(R.id.tv_title_name);
		topTitleTxt.setText(mContext.getString(R.string.mine_mydownloads_txt));
		ImageView topBackIv=(ImageView)findViewById(R.id.iv_top_back);
		topBackIv.setVisibility(View.VISIBLE);
		topBackIv.setOnClickListener(this);
		
		// textView1 shares this activity's onClick with the back arrow, and onClick tells the two
		// apart by view id.
		TextView topPlayerTxt=(TextView)findViewById(R.id.textView1);
		topPlayerTxt.setOnClickListener(this);
	}

	@Override
	protected void initializedData() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_back://返回
			MyDownLoadActivity.this.finish();
			break;
		case R.id.textView1://跳转到音频播放页面
			Intent intent=new Intent(MyDownLoadActivity.this,AudioPlayerActivity.class);
			startActivity(intent);
			break;
		}
	}

}

/*
 * Plays the audio at the URL given in the "url" intent extra. It prepares a MediaPlayer
 * asynchronously, starts playback once preparation finishes, and releases the player when the
 * activity is destroyed. Without a URL the screen shows only its title and back button.
 */
package com.sydanex.bookstore.activity;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydanex.bookstore.AppContext;
import com.sydanex.bookstore.R;
import com.sydanex.bookstore.base.BaseActivity;

/**
 * 音频播放：有extra "url"时用MediaPlayer播放
 */
public class AudioPlayerActivity extends BaseActivity {
	private MediaPlayer mMediaPlayer;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_player;
	}

	@Override
	protected void setupView() {
		((TextView) findViewById(R.id.tv_title_name)).setText("音频播放");
		ImageView ivBack = (ImageView) findViewById(R.id.iv_top_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initializedData() {
		String url = getIntent().getStringExtra("url");
		// With no URL no player is created, so the null check in onDestroy skips release.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		mMediaPlayer = new MediaPlayer();
		try {
			mMediaPlayer.setDataSource(url);
			mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			// Preparation runs in the background and onPrepared above starts playback; only
			// exceptions thrown synchronously by setDataSource or prepareAsync reach the catch.
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			AppContext.showToast("播放失败!");
		}
	}

	@Override
	protected void onDestroy() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
		}
		super.onDestroy();
	}
}

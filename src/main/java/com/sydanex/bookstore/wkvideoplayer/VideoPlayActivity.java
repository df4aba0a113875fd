/*
 * Plays a video with a title bar and back button. The title and URL come from the "name" and "url"
 * intent extras; a copy that DownloadUtil reports as downloaded plays from local storage,
 * otherwise the URL streams. setupView must run before initializedData, which uses the views it
 * finds.
 */
package com.sydanex.bookstore.wkvideoplayer;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.sydanex.bookstore.R;
import com.sydanex.bookstore.base.BaseActivity;
import com.sydanex.bookstore.download.DownloadUtil;

/**
 * 视频播放：标题取extra "name"，播放extra "url"，已下载的从本地文件播放
 */
public class VideoPlayActivity extends BaseActivity {
    /**
     * Set in setupView.
     */
    private TextView mTvTitle;

    private VideoView mVideoView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void setupView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title_name);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_top_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the activity, which also ends playback.
                finish();
            }
        });
        mVideoView = (VideoView) findViewById(R.id.video_player);
    }

    @Override
    protected void initializedData() {
        mTvTitle.setText(getIntent().getStringExtra("name"));
        String url = getIntent().getStringExtra("url");
        // The URL is passed to DownloadUtil both to check for a local copy and to get its File.
        if (DownloadUtil.fileIsExist(url)) {
            mVideoView.setVideoURI(Uri.fromFile(DownloadUtil.getFile(url)));
        } else {
            // Without a local copy, the extra is parsed as a Uri and streamed.
            mVideoView.setVideoURI(Uri.parse(url));
        }
        // Provides play, pause and seek controls anchored to the video view.
        mVideoView.setMediaController(new MediaController(this));
        // Called right after setting the source; VideoView starts playing once the media is
        // prepared.
        mVideoView.start();
    }
}

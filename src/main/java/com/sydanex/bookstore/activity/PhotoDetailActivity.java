/*
 * Full-screen viewer for one image whose URL arrives in the intent extra url. If DownloadUtil
 * reports a downloaded copy for that URL, the local file is shown directly. Otherwise Universal
 * Image Loader fetches it into the zoomable PhotoView, and a loading dialog stays open until the
 * load completes, fails or is cancelled. Tapping the photo closes the screen.
 */
package com.sydanex.bookstore.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.sydanex.bookstore.AppContext;
import com.sydanex.bookstore.R;
import com.sydanex.bookstore.base.BaseActivity;
import com.sydanex.bookstore.download.DownloadUtil;
import com.sydanex.bookstore.util.common.MyLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片详细页
 */
public class PhotoDetailActivity extends BaseActivity{
	
	/**
	 * Built only on the network path: no placeholder is shown while loading, and an empty URI or a
	 * failure shows the failure icon.
	 */
	private DisplayImageOptions mOptions;
	
	private PhotoView mPhotoView;
	
	/**
	 * 大图url
	 */
	private String mPhotoUrl;

	@Override
	protected int getLayoutId() {
		return R.layout.view_imgae_detail;
	}

	@Override
	protected void setupView() {
		mPhotoView=(PhotoView)findViewById(R.id.iv_photo);
	}
	
	@Override
	protected void initializedData() {
		mPhotoUrl=getIntent().getStringExtra("url");
		MyLog.d(getClass(), "mPhotoUrl:"+mPhotoUrl);
		mPhotoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				PhotoDetailActivity.this.finish();
			}
		});
		
		// A local copy takes priority, so a downloaded image opens without a network request or
		// loading dialog.
		if (DownloadUtil.fileIsExist(mPhotoUrl)) {
			MyLog.d(getClass(),mPhotoUrl+	"file is exist!");
			File file = DownloadUtil.getFile(mPhotoUrl);
			mPhotoView.setImageURI(Uri.fromFile(file));
		} else {
			mOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(null)
					.showImageForEmptyUri(R.drawable.image_failure_icon)
					.showImageOnFail(R.drawable.image_failure_icon)
					.cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			// When there is no local copy and the URL is empty, nothing is loaded and the view
			// stays blank.
			if (!TextUtils.isEmpty(mPhotoUrl)) {
				ImageLoader.getInstance().displayImage(mPhotoUrl,mPhotoView,mOptions,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,View view) {
								// Every terminal callback below dismisses this dialog, so it
								// closes however the load ends; a failure also shows a toast.
								showLoadingDialog(null);
							}

							@Override
							public void onLoadingFailed(String imageUri,View view, FailReason failReason) {
								dismissLoadingDialog();
								AppContext.showToast("图片加载失败!");
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								dismissLoadingDialog();
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
								dismissLoadingDialog();
							}
						});
			}
		}
	}
}

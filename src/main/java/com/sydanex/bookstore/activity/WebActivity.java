/*
 * Displays a page in a WebView with JavaScript on and zoom and multiple windows off, taking the
 * address from the "url" intent extra. A loading dialog opened in setupView stays up until the
 * page reports 100% progress. When DownloadUtil already holds a downloaded copy for that address,
 * the local file is loaded instead of the network URL.
 */
package com.sydanex.bookstore.activity;

import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sydanex.bookstore.R;
import com.sydanex.bookstore.base.BaseActivity;
import com.sydanex.bookstore.download.DownloadUtil;

import java.io.File;

public class WebActivity extends BaseActivity {
	private WebView mWebView;
	private String mUrl;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_web;
	}

	@Override
	protected void setupView() {
		mWebView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = mWebView.getSettings();
		showLoadingDialog(null);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportMultipleWindows(false);
		webSettings.setSupportZoom(false);
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					dismissLoadingDialog();
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	@Override
	protected void initializedData() {
		// Relies on setupView having already assigned mWebView.
		mUrl = getIntent().getStringExtra("url");
		// 已下载到本地的页面优先从文件加载
		if (DownloadUtil.fileIsExist(mUrl)) {
			File file = DownloadUtil.getFile(mUrl);
			mWebView.loadUrl(Uri.fromFile(file).toString());
		} else
			mWebView.loadUrl(mUrl);
	}
}

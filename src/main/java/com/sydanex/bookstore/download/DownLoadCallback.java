/*
 * Empty defaults let a subclass override only the events it needs. DownloadManager posts start,
 * progress, success, failure and finish to the main thread, while onAdd and onStop run on the
 * calling thread.
 */
package com.sydanex.bookstore.download;

/**
 * 下载状态回调，DownloadManager在主线程调用，子类只覆盖需要的方法
 */
public abstract class DownLoadCallback {
	public void onAdd(String url, Boolean isInterrupt) {
	}

	public void onStart() {
	}

	public void onLoading(String url, long totalSize, long currentSize, long speed) {
	}

	public void onSuccess(String url) {
	}

	public void onFailure(String url, String strMsg) {
	}

	public void onFinish(String url) {
	}

	public void onStop() {
	}
}

/*
 * Singleton that downloads one file per URL on a fixed thread pool. startTask registers a
 * DownloadTask in mTasks and submits it. The task runs a blocking request whose handler writes to
 * a ".download" file under FILE_ROOT and asks for a byte Range starting at that file's current
 * length. Results are posted to the main looper, where the task leaves mTasks, the file is renamed
 * on success, the DBService state becomes "2" on success or "0" on pause or failure, and the
 * callback and a broadcast fire. mStopped discards results from tasks that were paused or deleted.
 */
package com.sydanex.bookstore.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sydanex.bookstore.download.db.DBService;
import com.sydanex.bookstore.network.http.SyncHttpUtil;
import com.sydanex.bookstore.util.common.BroadCastUtil;
import com.sydanex.bookstore.util.common.Constant;
import com.sydanex.bookstore.util.common.Util;
import com.loopj.android.http.RangeFileAsyncHttpResponseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpGet;

/**
 * 下载管理：每个URL一个后台任务，先下载到FILE_ROOT下的".download"文件，完成后去掉后缀；
 * 继续下载时按已有部分发Range请求。回调都在主线程。
 */
public class DownloadManager {
	public static final String FILE_ROOT = Constant.ROOT_CACHE_DIR + File.separator + "download";

	/**
	 * The getter is synchronized, so concurrent first calls still create only one instance.
	 */
	private static DownloadManager mDownloadManager;

	private Context mContext;

	private DBService mDbService;

	/**
	 * A single listener serves all tasks, and setting a new one replaces it for every download in
	 * progress.
	 */
	private DownLoadCallback mDownLoadCallback;

	/**
	 * 正在进行的任务，以url为键，只在主线程访问
	 */
	private HashMap<String, DownloadTask> mTasks = new HashMap<String, DownloadTask>();

	/**
	 * URL_COUNT caps concurrent downloads. Extra tasks wait in the executor queue while already
	 * listed in mTasks.
	 */
	private ExecutorService mExecutor = Executors.newFixedThreadPool(DownConfigUtil.URL_COUNT);

	private Handler mHandler = new Handler(Looper.getMainLooper());

	private DownloadManager(Context context) {
		// Keeps the application context, so the singleton holds no activity.
		mContext = context.getApplicationContext();
		mDbService = new DBService(mContext);
	}

	public static synchronized DownloadManager getDownloadManager(Context context) {
		if (mDownloadManager == null) {
			mDownloadManager = new DownloadManager(context);
		}
		return mDownloadManager;
	}

	public void setDownLoadCallback(DownLoadCallback callback) {
		mDownLoadCallback = callback;
	}

	/**
	 * Differs from continueHandler only in leaving the DB state alone and passing false to onAdd.
	 * Both resume from any partial file, because the Range header depends on the file alone.
	 */
	public void addHandler(String url) {
		startTask(url, false);
	}

	/**
	 * 从已下载的部分继续
	 */
	public void continueHandler(String url) {
		mDbService.updateDownloadState(url, "1");
		startTask(url, true);
	}

	public void pauseHandler(String url) {
		// Removed first, so a repeated pause finds nothing and fires no second onStop; the partial
		// file stays for a later resume.
		DownloadTask task = mTasks.remove(url);
		if (task != null) {
			task.stop();
			mDbService.updateDownloadState(url, "0");
			if (mDownLoadCallback != null) {
				mDownLoadCallback.onStop();
			}
		}
	}

	public void pauseAllHandler() {
		// Iterates over a copy because pauseHandler removes entries from mTasks.
		for (String url : new ArrayList<String>(mTasks.keySet())) {
			pauseHandler(url);
		}
	}

	/**
	 * 停止任务，记录和文件由调用者删除
	 */
	public void deleteHandler(String url) {
		// Unlike pause, this leaves the DB state unchanged and fires no callback.
		DownloadTask task = mTasks.remove(url);
		if (task != null) {
			task.stop();
		}
	}

	private void startTask(String url, boolean isInterrupt) {
		// A URL already running or queued is ignored, so a duplicate start does nothing and fires
		// no onAdd.
		if (mTasks.containsKey(url)) {
			return;
		}
		// Creates the target directory before the handler writes into it.
		new File(FILE_ROOT).mkdirs();
		DownloadTask task = new DownloadTask(url);
		mTasks.put(url, task);
		// The future is kept so that stop can cancel it. The put above has already made the task
		// visible to pause and delete.
		task.mFuture = mExecutor.submit(task);
		if (mDownLoadCallback != null) {
			mDownLoadCallback.onAdd(url, isInterrupt);
		}
	}

	/**
	 * 一个下载任务：在线程池中用SyncHttpUtil阻塞下载，结果转到主线程
	 */
	private class DownloadTask extends RangeFileAsyncHttpResponseHandler implements Runnable {
		private String mUrl;

		/**
		 * Checked first in every posted runnable, so a paused or deleted task reports nothing
		 * more.
		 */
		private volatile boolean mStopped;

		private Future<?> mFuture;

		/**
		 * mLastTime and mLastSize are the time and byte count of the last progress report; a time
		 * of 0 means no report has been made yet.
		 */
		private long mLastTime;

		private long mLastSize;

		DownloadTask(String url) {
			// The name is Util.getFileName plus ".download"; onSuccess renames the file to
			// DownloadUtil.getFile(url).
			super(new File(FILE_ROOT, Util.getFileName(url) + ".download"));
			mUrl = url;
		}

		@Override
		public void run() {
			// SyncHttpClient不加Range头，由处理器按已有文件长度生成
			HttpGet request = new HttpGet(mUrl);
			updateRequestHeaders(request);
			// Blocks this pool thread until the response is written. SyncHttpClient runs the
			// handler callbacks on this same thread, so each of them posts to mHandler.
			SyncHttpUtil.getClient().get(null, mUrl, request.getAllHeaders(), null, this);
		}

		void stop() {
			mStopped = true;
			// cancel(true) interrupts the pool thread, or removes the task from the queue if it
			// has not started.
			mFuture.cancel(true);
		}

		@Override
		public void onStart() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (!mStopped && mDownLoadCallback != null) {
						mDownLoadCallback.onStart();
					}
				}
			});
		}

		@Override
		public void onProgress(int bytesWritten, int totalSize) {
			long now = System.currentTimeMillis();
			// Throttles progress to at most one report per second, and the first call always
			// reports.
			if (mLastTime != 0 && now - mLastTime < 1000) {
				return;
			}
			final long current = bytesWritten;
			final long total = totalSize;
			// Speed is in KB/s, and now - mLastTime is at least 1000 here, so the division never
			// hits zero. Example: 512000 new bytes over 1000 ms gives 512000 × 1000 / 1024 / 1000
			// = 500.
			final long speed = mLastTime == 0 ? 0 : (current - mLastSize) * 1000 / 1024 / (now - mLastTime);
			mLastTime = now;
			mLastSize = current;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (!mStopped && mDownLoadCallback != null) {
						mDownLoadCallback.onLoading(mUrl, total, current, speed);
					}
				}
			});
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, final File file) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mStopped) {
						return;
					}
					// Leaving mTasks first lets a new add for this URL start again.
					mTasks.remove(mUrl);
					file.renameTo(DownloadUtil.getFile(mUrl));
					// State "2" marks completion. onSuccess comes before the broadcast with the
					// url extra, and onFinish comes last.
					mDbService.updateDownloadState(mUrl, "2");
					if (mDownLoadCallback != null) {
						mDownLoadCallback.onSuccess(mUrl);
					}
					Intent intent = new Intent(BroadCastUtil.BROADCAST_MSG_DOWNLOAD_STATE);
					intent.putExtra("url", mUrl);
					mContext.sendBroadcast(intent);
					if (mDownLoadCallback != null) {
						mDownLoadCallback.onFinish(mUrl);
					}
				}
			});
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, final Throwable throwable, File file) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mStopped) {
						return;
					}
					// 保留已下载部分，记录置为暂停，可以继续
					mTasks.remove(mUrl);
					mDbService.updateDownloadState(mUrl, "0");
					if (mDownLoadCallback != null) {
						// The error text is the throwable's toString, or "null" if none was given.
						// Unlike success, no broadcast is sent.
						mDownLoadCallback.onFailure(mUrl, String.valueOf(throwable));
						mDownLoadCallback.onFinish(mUrl);
					}
				}
			});
		}
	}
}

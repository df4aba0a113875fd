/*
 * Maps a download URI to a file under DownloadManager.FILE_ROOT, named by Util.getFileName, and
 * checks, sizes or deletes that file. A file with the same name plus ".download" marks a transfer
 * still in progress, and fileIsDownloading and deleteDownloadFile look for it.
 */
package com.sydanex.bookstore.download;

import com.sydanex.bookstore.util.common.Util;

import java.io.File;

/**
 * 下载文件处理的工具类
 * 
 */
public class DownloadUtil {
	
	/**
	 * 获取文件句柄
	 * @param appuri
	 * @return
	 */
	public static File getFile(final String appuri) {
		// Returns the path of the finished file whether or not it exists yet.
		File file = new File(DownloadManager.FILE_ROOT, Util
				.getFileName(appuri));
		return file;
	}
	
	/**
	 * 查询文件是否存在
	 * @param appuri
	 * @return
	 */
	public static boolean fileIsExist(final String appuri) {
		File file = new File(DownloadManager.FILE_ROOT, Util
				.getFileName(appuri));
		
		return file.exists();
	}
	
	/**
	 * 获取文件大小
	 * @param appuri
	 * @return
	 */
	public static Long fileLength(final String appuri) {
		File file = new File(DownloadManager.FILE_ROOT, Util
				.getFileName(appuri));
		if (file.exists()) {
			return file.length();
		} else {
			// A missing file reports 0, the same as an empty one.
			return 0L;
		}
	}
	
	/**
	 * 判断文件是否正在下载中
	 * @param appuri
	 * @return
	 */
	public static boolean fileIsDownloading(final String appuri) {
		File file = new File(DownloadManager.FILE_ROOT, Util.getFileName(appuri)
				+ ".download");
		
		return file.exists();
	}

	/**
	 * 根据URI删除文件
	 * 
	 * @param appuri
	 */
	public static void deleteDownloadFile(final String appuri) {
		File file = new File(DownloadManager.FILE_ROOT, Util
				.getFileName(appuri));
		// Deletes the finished file if present, otherwise the partial ".download" file; one call
		// never removes both.
		if (file.exists()) {
			file.delete();
		} else {
			File temp = new File(DownloadManager.FILE_ROOT, Util
					.getFileName(appuri) + ".download");
			if (temp.exists()) {
				temp.delete();
			}
		}
	}
}

/*
 * Callback contract that reports download progress as an int size.
 */
package com.android.downmanager;

/**
 * 文件下载的监听<p>
 */
public interface DownloadProgressListener {
	public void onDownloadSize(int size);
}

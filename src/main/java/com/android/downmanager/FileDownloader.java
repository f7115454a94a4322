package com.android.downmanager;

import android.content.Context;

import com.android.util.Logx;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file over HTTP into saveDir/fileName, in threadCount byte ranges fetched in parallel
 * with Range requests. Meant for a worker thread: the constructor and download block on the network.
 */
public class FileDownloader {

	private static final int TIMEOUT = 10000;

	private String downloadUrl;
	private File saveFile;
	private int threadCount;
	private int fileSize;
	private int downloadSize;
	private DownloadProgressListener listener;
	private Exception error;

	/**
	 * Asks the server for the file's size; when that fails the size stays 0 and download throws.
	 */
	public FileDownloader(Context context, String downloadUrl, File saveDir, String fileName,
			int threadCount) {
		this.downloadUrl = downloadUrl;
		this.saveFile = new File(saveDir, fileName);
		this.threadCount = Math.max(1, threadCount);
		try {
			HttpURLConnection conn = open();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				fileSize = Math.max(0, conn.getContentLength());
			}
			conn.disconnect();
		} catch (IOException e) {
			Logx.e("no size for " + downloadUrl, e);
		}
	}

	/**
	 * The file's size in bytes, from the server's Content-Length; 0 if unknown.
	 */
	public int getFileSize() {
		return fileSize;
	}

	/**
	 * Downloads the whole file, reporting the bytes received so far after each read, and returns
	 * that count once every range is written. Throws the first range's failure.
	 */
	public int download(DownloadProgressListener listener) throws Exception {
		if (fileSize <= 0)
			throw new IOException("size unknown: " + downloadUrl);
		this.listener = listener;
		saveFile.getParentFile().mkdirs();
		RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
		// The file gets its full length before any range starts, so every thread can seek to its
		// own offset. It is closed again because each range opens its own handle.
		file.setLength(fileSize);
		file.close();
		// Rounds up so the ranges cover every byte. E.g. 10 bytes in 3 ranges gives block 4: 0-3,
		// 4-7 and 8-9.
		int block = (fileSize + threadCount - 1) / threadCount;
		Thread[] threads = new Thread[threadCount];
		for (int i = 0; i < threadCount; i++) {
			final int start = i * block;
			final int end = Math.min(fileSize, start + block) - 1;
			threads[i] = new Thread() {
				@Override
				public void run() {
					try {
						downloadRange(start, end);
					} catch (Exception e) {
						fail(e);
					}
				}
			};
			threads[i].start();
		}
		// The count and the first error are read only after every range thread has ended.
		for (Thread thread : threads) {
			thread.join();
		}
		if (error != null)
			throw error;
		return downloadSize;
	}

	private HttpURLConnection open() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	/**
	 * Writes bytes start..end (inclusive) of the file. A plain 200 reply is taken only for a range
	 * starting at 0, whose bytes it starts with too.
	 */
	private void downloadRange(int start, int end) throws IOException {
		// There are more ranges than bytes. E.g. 2 bytes in 4 ranges gives block 1, and ranges 3
		// and 4 start past the end.
		if (start > end)
			return;
		HttpURLConnection conn = open();
		conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_PARTIAL && !(code == HttpURLConnection.HTTP_OK && start == 0))
			throw new IOException("HTTP " + code + " for bytes " + start + "-" + end);
		InputStream in = conn.getInputStream();
		RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
		try {
			file.seek(start);
			byte[] buffer = new byte[8192];
			int left = end - start + 1;
			int len;
			// Reads are capped at what is left. A plain 200 reply carries the whole file, and it
			// must not run past end.
			while (left > 0 && (len = in.read(buffer, 0, Math.min(buffer.length, left))) != -1) {
				file.write(buffer, 0, len);
				left -= len;
				received(len);
			}
			if (left > 0)
				throw new IOException("bytes " + start + "-" + end + " ended " + left + " short");
		} finally {
			file.close();
			in.close();
			conn.disconnect();
		}
	}

	/**
	 * Called from every range thread. The listener runs on that thread while the lock is held.
	 */
	private synchronized void received(int len) {
		downloadSize += len;
		listener.onDownloadSize(downloadSize);
	}

	/**
	 * Only the first failure is kept; later ones are dropped.
	 */
	private synchronized void fail(Exception e) {
		if (error == null)
			error = e;
	}
}

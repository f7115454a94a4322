package com.android.utilty;

import com.android.config.ConfigApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

public class FileTools {

	/**
	 * Creates the folders above the file at path.
	 */
	public void createDir(String path) {
		// A bare file name has no parent, so nothing is created.
		File parent = new File(path).getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
	}

	/**
	 * Copies the stream into the file at path and closes it.
	 */
	public void write(String path, InputStream is) throws IOException {
		// An existing file at path is truncated.
		FileOutputStream out = new FileOutputStream(path);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			out.close();
			// Both streams are closed even when a read or write throws.
			is.close();
		}
	}

	public boolean deleteFile(String path) {
		File file = new File(path);
		// A folder or a missing path gives false without trying to delete.
		return file.isFile() && file.delete();
	}

	/**
	 * Appends message to the log file on the SD card when debugging.
	 */
	public static void writeLog(String message) throws IOException {
		if (!ConfigApi.isDebug())
			return;
		File file = new File(ConfigApi.getSdcardPath(), ConfigApi.getLogxFile());
		// createDir takes the file's own path and makes only the folders above it.
		new FileTools().createDir(file.getPath());
		// Opens for appending, so the log grows across runs.
		FileWriter writer = new FileWriter(file, true);
		try {
			writer.write(message + "\n");
		} finally {
			writer.close();
		}
	}
}

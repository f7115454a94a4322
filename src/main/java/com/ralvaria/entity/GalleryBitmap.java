package com.ralvaria.entity;

/**
 * One picture folder on the device: its first picture, its path, its name and its picture count.
 */
public class GalleryBitmap {

	/**
	 * bitmapUrl points at a single picture, while fileUrl points at the folder holding it.
	 */
	private String bitmapUrl;
	private String fileUrl;
	private String fileName;
	/**
	 * Held as a String, so it must be parsed before any arithmetic.
	 */
	private String fileCount;

	public String getBitmapUrl() {
		return bitmapUrl;
	}

	public void setBitmapUrl(String bitmapUrl) {
		this.bitmapUrl = bitmapUrl;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileCount() {
		return fileCount;
	}

	public void setFileCount(String fileCount) {
		this.fileCount = fileCount;
	}

}

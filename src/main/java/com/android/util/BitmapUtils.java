package com.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

	/**
	 * Longest side, in pixels, of a picture scaled by getimage.
	 */
	private static final int MAX_SIDE = 800;

	/**
	 * PNG ignores the quality argument, so the bytes are lossless.
	 */
	public static byte[] Bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Decodes the picture at srcPath scaled down to at most MAX_SIDE pixels a side, writes it to out
	 * as JPEG and returns it for a preview.
	 */
	public static Bitmap getimage(String srcPath, FileOutputStream out) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This pass only reads the size. A file that is not a picture leaves the sides at -1, so
		// the loop is skipped.
		BitmapFactory.decodeFile(srcPath, options);
		int side = Math.max(options.outWidth, options.outHeight);
		options.inSampleSize = 1;
		// E.g. a 3000 px side gives sample size 4, so 750 px.
		while (side / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null)
			throw new IOException("not a picture: " + srcPath);
		// out stays open; the caller closes it.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.flush();
		return bitmap;
	}
}

/*
 * Decodes an image file at reduced size. A bounds-only pass reads the dimensions, a power-of-two
 * sample factor is picked so both sides fit within 1000px, and a second full decode applies that
 * factor.
 */
package com.mobile.linlimediamobile.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

/**
 * 图片压缩
 */
public class Bimp {
	/** 压缩后宽高的上限(px) */
	private static final int MAX_SIZE = 1000;

	/**
	 * 按 2 的倍数缩小读取图片，使宽高都不超过 1000px
	 *
	 * @throws IOException 图片无法解码时
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Example: a 4000x3000 image gives sample 4, because 4000/2=2000 still exceeds 1000 while
		// 4000/4=1000 does not.
		while (options.outWidth / sample > MAX_SIZE || options.outHeight / sample > MAX_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			throw new IOException("cannot decode " + path);
		}
		return bitmap;
	}
}

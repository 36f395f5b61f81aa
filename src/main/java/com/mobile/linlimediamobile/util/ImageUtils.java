/*
 * Produces a cheap blur by shrinking a bitmap to a quarter of its size and running three
 * horizontal-then-vertical box blur passes over its pixel array; it also converts any Drawable
 * into a Bitmap. blurBitmap owns two int buffers and passes them back and forth through boxBlur,
 * which reaches pixels through index for either direction.
 */
package com.mobile.linlimediamobile.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片处理
 */
public class ImageUtils {

	/**
	 * 高斯模糊的近似：先缩小 4 倍，再横竖各做三遍盒式模糊
	 *
	 * @param radius 模糊半径(原图像素)
	 * @return 模糊后的(缩小的)新图，显示时由 ImageView 拉伸
	 */
	public static Bitmap blurBitmap(Bitmap source, int radius) {
		int w = Math.max(1, source.getWidth() / 4);
		int h = Math.max(1, source.getHeight() / 4);
		// The copy is a mutable ARGB_8888 bitmap, so setPixels can write back and each pixel is
		// one packed int. The source bitmap is left unchanged.
		Bitmap small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
		// The radius is scaled with the image: radius 20 becomes 5 on the quarter-size bitmap, and
		// any radius below 8 becomes 1.
		int r = Math.max(1, radius / 4);
		int[] pixels = new int[w * h];
		small.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		// Three box passes approximate a Gaussian. Each pass blurs rows into tmp, then blurs the
		// columns of tmp back into pixels, so the result ends in pixels.
		for (int pass = 0; pass < 3; pass++) {
			boxBlur(pixels, tmp, w, h, r, true);
			boxBlur(tmp, pixels, w, h, r, false);
		}
		small.setPixels(pixels, 0, w, 0, 0, w, h);
		return small;
	}

	/** 一个方向上的盒式模糊，src 读取，dst 写入 */
	private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		for (int line = 0; line < lines; line++) {
			int a = 0, red = 0, g = 0, b = 0;
			int count = 0;
			// Primes a running sum over the window from -r to r around position 0. Out-of-range
			// positions are clamped to the edge pixel, so borders are repeated rather than
			// darkened.
			for (int i = -r; i <= r; i++) {
				int p = src[index(line, Math.min(Math.max(i, 0), len - 1), w, horizontal)];
				a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
				count++;
			}
			// Sliding window: after position i is written, the pixel leaving at i-r is subtracted
			// and the one entering at i+r+1 is added, both clamped. The window stays at 2r+1
			// samples, so each line costs O(len) whatever r is.
			for (int i = 0; i < len; i++) {
				dst[index(line, i, w, horizontal)] = ((a / count) << 24) | ((red / count) << 16) | ((g / count) << 8) | (b / count);
				int out = src[index(line, Math.max(i - r, 0), w, horizontal)];
				int in = src[index(line, Math.min(i + r + 1, len - 1), w, horizontal)];
				a += (in >>> 24) - (out >>> 24);
				red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
				g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
				b += (in & 0xff) - (out & 0xff);
			}
		}
	}

	/**
	 * Maps a line number and a position along it to a row-major offset. When horizontal, line is
	 * the row and i the column; otherwise line is the column and i the row.
	 */
	private static int index(int line, int i, int w, boolean horizontal) {
		return horizontal ? line * w + i : i * w + line;
	}

	/** Drawable 转 Bitmap */
	public static Bitmap drawable2Bitmap(Drawable drawable) {
		// A BitmapDrawable's own bitmap is returned directly. Any other drawable is rendered into
		// a new bitmap at its intrinsic size, and 1px is used when that size is zero or negative.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}

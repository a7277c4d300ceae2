package com.talvator.sideproject.ui.game;

import android.graphics.Bitmap;

/**
 * 图片缩放
 */
public class BitmapScaler {

	/**
	 * Returns a copy of the bitmap at scale times its size; null stays null.
	 */
	public static Bitmap scale(Bitmap bitmap, float scale) {
		if (bitmap == null) {
			return null;
		}
		int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * The picture at its own size; null stays null.
	 */
	public static Bitmap scale(Bitmap bitmap) {
		return scale(bitmap, 1);
	}
}

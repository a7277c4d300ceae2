package com.talvator.sideproject.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.talvator.sideproject.imagecache.FileCache;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture files of the app (the photo to upload, the cropped avatar, the game result picture) and
 * the decoding and saving of bitmaps to them.
 */
public class BitmapUtils {
	public static String uploadFileName;
	public static String uploadPath;
	public static File uploadFile;
	public static String cropImagePath = FileCache.cacheDir + File.separator + "crop.jpg";
	public static File cropImageFile = new File(cropImagePath);
	public static String gameResultPicPath = FileCache.cacheDir + File.separator + "gameresult.jpg";

	static {
		refreshPaths();
	}

	/**
	 * Closes a picture file's stream, if there is one; a failed close is only printed.
	 */
	public static void closeQuietly(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A new upload file name for each camera or gallery pick, so an earlier picture is not
	 * overwritten.
	 */
	public static void refreshPaths() {
		new File(FileCache.cacheDir).mkdirs();
		uploadFileName = "upload_" + System.currentTimeMillis() + ".jpg";
		uploadPath = FileCache.cacheDir + File.separator + uploadFileName;
		uploadFile = new File(uploadPath);
	}

	/**
	 * Decodes the file scaled down by a power of two until it fits reqWidth x reqHeight; null if it
	 * can't be decoded.
	 */
	public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (reqWidth > 0 && reqHeight > 0
				&& (options.outWidth / (sample * 2) >= reqWidth || options.outHeight / (sample * 2) >= reqHeight)) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * The file within the screen's size, or null when there is no such file.
	 */
	public static Bitmap decodeValidFile(File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		return decodeSampledFile(file.getPath(), 800, 800);
	}

	/**
	 * Writes a copy of the picture at srcPath, turned upright by its EXIF orientation and within
	 * maxWidth x maxHeight, to uploadPath.
	 */
	public static void saveRotatedCopy(String srcPath, int maxWidth, int maxHeight) {
		Bitmap bitmap = decodeSampledFile(srcPath, maxWidth, maxHeight);
		if (bitmap == null) {
			return;
		}
		int degree = 0;
		try {
			int orientation = new ExifInterface(srcPath).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				degree = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				degree = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				degree = 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (degree != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		saveUploadBitmap(bitmap);
	}

	public static void saveUploadBitmap(Bitmap bitmap) {
		saveBitmapAndGetPath(bitmap);
	}

	/**
	 * Writes the bitmap as a JPEG to uploadPath and returns that path, or null if it can't be
	 * written.
	 */
	public static String saveBitmapAndGetPath(Bitmap bitmap) {
		FileOutputStream out = null;
		try {
			new File(uploadPath).getParentFile().mkdirs();
			out = new FileOutputStream(uploadPath);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return uploadPath;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

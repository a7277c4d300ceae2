/*
 * Stores and reads bitmaps as files under one directory, whose path is kept in the static cacheDir
 * that RemoteImageLoader.imagePath also reads. The static block picks that directory when the
 * class loads. Each constructor call recomputes it, falling back to the context's cache directory
 * when external storage is not mounted, and then creates it. Writes compress to JPEG at quality
 * 100. Lookups build each path as cacheDir, a separator and the given name.
 */
package com.talvator.sideproject.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileCache{
	public static final String APP_DIR_SUFFIX = "/Android/data/side";
	private static String externalRoot = Environment.getExternalStorageDirectory().getPath();
	private static String cacheRoot = null;
	/**
	 * Static and shared by every instance and by RemoteImageLoader, so the most recent constructor
	 * call decides where every reader and writer looks.
	 */
	public static String cacheDir = null;
	static {
		cacheDir = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)? externalRoot+"/Android/data/side" :cacheRoot+"/Android/data/side";;
		File dir;
		// 优先使用外部存储，未挂载时使用应用缓存目录
		dir = new File(cacheDir);
		if (!dir.exists()) {
			 dir.mkdirs();
		}
	}

	public FileCache(Context context){
		cacheRoot = context.getCacheDir().getPath();  
		cacheDir = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)? externalRoot+"/Android/data/side" :cacheRoot+"/Android/data/side";
		File dir;
		// 优先使用外部存储，未挂载时使用应用缓存目录
		dir = new File(cacheDir);
		if (!dir.exists()) {
			 dir.mkdirs();
		 }
	}
	
	public static void writeBitmap(Bitmap bitmap, String dirPath,String filename){
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		try {
			File bitmapfile = new File(dirPath+File.separator+filename);
			bitmapfile.createNewFile();
			FileOutputStream fos = new FileOutputStream(bitmapfile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			// File.delete removes a directory only when it is empty, so this undoes the directory
			// only if nothing else was in it.
			dir.delete();
			e.printStackTrace();
		} catch (IOException e) {
			dir.delete();
			e.printStackTrace();
		}
	}
	
	public static void createFile(String dirPath,String filename) {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		
		try {
			File file = new File(dirPath + File.separator + filename);
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	public Bitmap loadBitmap(String filepath){
		return BitmapFactory.decodeFile(filepath);
	}
	   
	public void clear(){
		File dir = new File(cacheDir);
		if(dir.exists()){
			if( dir.isDirectory() ){
				String[] children = dir.list();
				// Only direct children are removed; a nested directory that still holds files
				// fails to delete, and then the final dir.delete fails as well.
				for (int i=0; i<children.length; i++) {
					File f = new File(dir, children[i]);
					f.delete();
				}
			}
			dir.delete();
		}
	}
	
	
	/**
	    * cache image to cache dir.
	    * 
	    * @param filename
	    * @param bitmap
	    * @throws IOException
	    */
	 public void cacheBitmap(String filename, Bitmap bitmap) throws IOException {
	    if (bitmap != null) {
	    	File dir = new File(cacheDir);
	    	// mkdir creates only the last path segment, so this works only when the parent of
	    	// cacheDir already exists.
	    	if (!dir.exists()) dir.mkdir();
	    	final File bitmapFile = new File(cacheDir + File.separator + filename);
	    	bitmapFile.createNewFile();
	    	FileOutputStream out = new FileOutputStream(bitmapFile);
	    	bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
	    	out.flush();
	    	out.close();
	    }
	 }
	 
	 public boolean fileExists(String absoluteFileName){
			return new File(absoluteFileName).exists();
	 }
	 
	 public boolean isCached(String filename) {
		return new File(cacheDir + File.separator + filename).exists();
	 }
	
	 public long getFileSize(String filename) {
		return new File(cacheDir + File.separator + filename).length();
	 }		

}

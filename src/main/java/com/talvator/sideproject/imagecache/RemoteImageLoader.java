/*
 * Loads remote images into ImageViews along two paths. The displayImage overloads pass the work to
 * the library's ThumbnailLoader, with a listener that posts each result back to its view. The
 * tagged path (setTaggedBitmapWith*, getBitmap) finds views inside hostView by the tag
 * imagePath(key, index). It queues a LoadTask on a fixed pool that decodes or downloads the file
 * under FileCache.cacheDir, and LoadHandler then calls refreshView. File names come from hashKey,
 * so writers and readers must pass the same key, suffix and pictype.
 */
package com.talvator.sideproject.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.android.framework.imageloader.CacheWorker;
import com.android.framework.imageloader.OnSetImageListener;
import com.android.framework.imageloader.ThumbnailLoader;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.talvator.sideproject.R;
import com.talvator.sideproject.image.BitmapUtils;
import com.talvator.sideproject.util.common.StringEncoder;
import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.util.text.StringUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RemoteImageLoader {
    private Context context;
    private ExecutorService executor = null;
    private String defaultKey = "DEFAULT_PIC";
    /**
     * Part of every hash key; changing it leaves files written under the old suffix unreachable by
     * name.
     */
    public static String keySuffix = "Origin";
    /**
     * Milliseconds for both the connect and the read timeout, applied only in cacheDownload.
     */
    public static int connectTimeout = 10000;
    public static int maxPreloadCount = 8;
    /**
     * Read only when the pool is first created, so a later change takes effect only after
     * shutdownExecutor clears the pool.
     */
    public static int threadPoolSize = 5;
    
    /**
     * With preloadAll false, getBitmap queues loads only for indices in this inclusive range; for
     * example, start 3 and end 7 load indices 3 through 7.
     */
    public int prefetchStart = 0;
    public int prefetchEnd = 0;
    public boolean preloadAll = true;
    /**
     * When false, getBitmap queues nothing and refreshView returns without touching any view.
     */
    public boolean loadEnabled = true;
	private CacheWorker.Builder options = null;
	private ThumbnailLoader loader = null;
	private FileCache fileCache ;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs this loader, and LoadTask messages are handled there.
     */
    public  Handler handler = new LoadHandler(this);
    private View hostView;
    public RemoteImageLoader(Context context) {
        this.context = context; 
        loader = ThumbnailLoader.getInstance(context, "");
		// Shared options, used by the displayImage overloads that take no Builder and by
		// getCachedDrawable.
		options = new CacheWorker.Builder(0, 0).setLoadingImage(R.drawable.default_400);
		fileCache = new FileCache(context);
	}
    
	public RemoteImageLoader(Context context,int loadingImage) {
		this.context = context;
		loader = ThumbnailLoader.getInstance(context, "");
		options = new CacheWorker.Builder(0, 0).setLoadingImage(loadingImage);
		fileCache = new FileCache(context);
	}
	
	private AnimatorSet createFadeAnimator(View view) {
		AnimatorSet animatorSet = new AnimatorSet();
		// Fades out and then back in. AnimatorSet.setDuration gives each of the two child
		// animations 600 ms, about 1.2 s in all, with an overshoot of tension 2.
		animatorSet.playSequentially(ObjectAnimator.ofFloat(view, "alpha", 1, 0),
				ObjectAnimator.ofFloat(view, "alpha", 0, 1));
		animatorSet.setInterpolator(new OvershootInterpolator(2));
		animatorSet.setDuration(600);
		return animatorSet;
	}
	/**
	 * Returns null for a null or empty url. Otherwise, for example, url "a.jpg" with pictype 0
	 * gives cacheDir, a separator, encode("a.jpgOrigin0") and ".png".
	 */
	public static String imagePath(String url, int pictype){
		return TextUtils.isEmpty(url)?null:FileCache.cacheDir+File.separator+hashKey(url, pictype)+".png";
	}

	public static String hashKey(String key, int pictype) {
		return StringEncoder.encode(key + keySuffix + pictype);
	}
	
	public static String downloadToFile(String fileUrl) {
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		// The path always uses pictype 0, which is also what cacheDownload and createThumbnail
		// use, so all three share one file per URL.
		String filepath = imagePath(fileUrl, 0);
		Logger.d("下载图片", "下载图片url--"+filepath);
		try {
			File file = new File(filepath);
			if (!file.exists()) file.delete();
			file.createNewFile();
			URL url = new URL(fileUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			conn.connect();
			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			if (bitmap != null) {
				fos = new FileOutputStream(filepath);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			} else {
				Logger.d("流数据是空的", "流数据是空的");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			BitmapUtils.closeQuietly(fos);
			BitmapUtils.closeQuietly(is);
			if(conn!=null) conn.disconnect();
			// The bitmap is recycled once it is written, so only the path is returned, and the
			// path is returned even when the download or the decode failed.
			if(bitmap!=null) bitmap.recycle();
		}
		return filepath;
	}
	
	public static Bitmap downloadBitmap(String fileUrl) {
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		// Writes the same file as downloadToFile but keeps the bitmap, which the caller then owns.
		// Null means the download or decode failed, and unlike cacheDownload no timeouts are set.
		String filepath = imagePath(fileUrl, 0);
		Logger.d("下载图片", "下载图片url--"+filepath);
		try {
			File file = new File(filepath);
			if (!file.exists()) file.delete();
			file.createNewFile();
			URL url = new URL(fileUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			conn.connect();
			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			if (bitmap != null) {
				fos = new FileOutputStream(filepath);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
				Logger.d("图片下载成功", bitmap+"");
			} else {
				Logger.d("流数据是空的", "流数据是空的");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			BitmapUtils.closeQuietly(fos);
			BitmapUtils.closeQuietly(is);
			if(conn!=null) conn.disconnect();
		}
		return bitmap;
	}

	/**
	 * download image to cache dir.
	 *
	 * @param fileUrl
	 */
	final void cacheDownload(String fileUrl) {
		// Runs on executor threads through LoadTask. Failures are only printed, and the outcome
		// becomes visible when refreshView decodes the file again.
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		String filepath = imagePath(fileUrl, 0);
		Logger.d("下载图片", "下载图片url--"+filepath);
		try {
			File file = new File(filepath);
			if (!file.exists()) file.delete();
			file.createNewFile();
			URL url = new URL(fileUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(connectTimeout);
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			conn.connect();
			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			if (bitmap != null) {
				fos = new FileOutputStream(filepath);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			} else {
				Logger.d("流数据是空的", "流数据是空的");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			BitmapUtils.closeQuietly(fos);
			BitmapUtils.closeQuietly(is);
			if(conn!=null) conn.disconnect();
			if(bitmap!=null) bitmap.recycle();
		}
	}


    /**
     * scale the bitmap.
     * @param bitmap to be scaled.
     * @return scaled bitmap.
     */
    public Bitmap scaleBitmap(Bitmap bitmap) {
    	if( bitmap == null ) return null;

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Only an image whose shorter side is under 100 pixels is enlarged. Integer division makes
		// the factor (100/side)*2, so a 50-pixel side gives 4 and a 60-pixel side gives 2; sides
		// of 100 or more keep scale 1.
		float scale = 1;
		if( width > height ){
			if( height < 100 )
				scale = (100/height)*2;
		}else{
			if( width < 100 )
				scale = (100/width)*2;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }
    
    public ExecutorService getExecutor() {
        // Creates the pool on first use with threadPoolSize threads, and checks again inside the
        // lock so that concurrent first calls build one pool.
        if (this.executor==null){
            synchronized (ExecutorService.class) {
                if (this.executor==null){
                    this.executor = Executors.newFixedThreadPool(threadPoolSize);
                }
            }
        }
        return this.executor;
    }

  public void showLoadingAnimation(ImageView imageView){
    AnimationDrawable drawable = new AnimationDrawable();
    for (int i = 1; i <= 3; i++) {
        // Frames are looked up by the resource names owl1, owl2 and owl3 in the app package; each
        // frame shows for 300 ms, and the animation loops.
        int id = context.getResources().getIdentifier("owl"+i, "drawable", context.getPackageName());
        drawable.addFrame(context.getResources().getDrawable(id),300 /*ms*/);
    }
    drawable.setOneShot(false /*one shot*/);
    imageView.setImageDrawable(drawable);
    drawable.start();
  }
   
	/**
	 * Uses the shared options with DefaultImageListener, so a failure shows getDefaultBitmap.
	 */
	public void displayImage(ImageView img, String url) {
		if (img != null) {
			loader.loadRemoteImage(url, img, options, new DefaultImageListener(this));
		}
	}
	
	/**
	 * Uses the caller's options with IconImageListener, so a failure shows getIconBitmap.
	 */
	public void displayImage(ImageView img, String url, CacheWorker.Builder opt) {
		if (img != null) {
			loader.loadRemoteImage(url, img, opt, new IconImageListener(this));
		}
	}
	public void displayImage(ImageView img, String url, OnSetImageListener onChanged) {
		if (img != null) {
			loader.loadRemoteImage(url, img, options, onChanged);
		}
	}
	
	/**
	 * Called by LoadHandler once a LoadTask finishes. The view is found by the tag imagePath(key,
	 * index), but createThumbnail decodes the index-0 file. On success the bitmap is set and faded
	 * in; otherwise the default bitmap is set.
	 */
	public void refreshView(String key, int index, int pictype) {
	if ( key == null || hostView == null || loadEnabled == false) return;
		String filepath = imagePath(key, index);
		ImageView imageView = null;
		Bitmap bitmap = createThumbnail(key, index, pictype);
		if (bitmap != null) {
			imageView = (ImageView) hostView.findViewWithTag(filepath);
			if( imageView != null ){
				imageView.setImageBitmap(bitmap);
				createFadeAnimator(imageView).start();
			}
		} else {
			if ((imageView = (ImageView) hostView.findViewWithTag(filepath)) != null ) {
				imageView.setImageBitmap(getDefaultBitmap());
			}
		}
	}
	
	/**
	 * Sets the tagged view at once with whatever getBitmap returns, or else with icon, or
	 * getIconBitmap when icon is null. A load that getBitmap queued replaces the image later
	 * through refreshView.
	 */
	public void setTaggedBitmapWithIcon(String key, int index, Bitmap icon, int pictype) {
		if ( hostView == null || StringUtils2.isEmpty(key) ) return;
		
		String filepath = imagePath(key, index);
		ImageView imageView = (ImageView) hostView.findViewWithTag(filepath);
		
		Bitmap bitmap = getBitmap(key, index, pictype);
		if( bitmap != null) {
			if( imageView != null )
				imageView.setImageBitmap(bitmap);
		} else {
		 	if( imageView != null ){
		 		if ( icon != null )
		 			imageView.setImageBitmap(icon);
		 		else
		 			imageView.setImageBitmap(getIconBitmap());
			}
		}
	}
	public void onBitmapCached(String key, Bitmap bitmap) {
		if (isBitmapReady(key)) {

		}
	}
	/**
	 * As shown, this reports nothing as ready and getCachedBitmap returns null, so onBitmapCached
	 * does nothing and each lookup falls through to a file decode or a queued load.
	 */
	public boolean isBitmapReady(String key) {
		return false;
	}
	public Bitmap getCachedBitmap(String key) {		
		return null;
	}

	/**
	 * Because getCachedBitmap returns null, this returns null. Its effect is to queue a LoadTask
	 * when loading is enabled and either preloadAll is set or index lies in [prefetchStart,
	 * prefetchEnd].
	 */
	public Bitmap getBitmap(String key, int index, int pictype) {
	    Bitmap bitmap = null;
	    String filepath = null;
	    Bitmap cachedBitmap = null;
	    if (key != null) {
	        filepath = imagePath(key, 0);
	        cachedBitmap = getCachedBitmap(filepath);
            if (cachedBitmap != null) {
                bitmap = cachedBitmap;
            } else if ((preloadAll || (index >= prefetchStart && index <= prefetchEnd)) && loadEnabled == true) {
                getExecutor().execute(new LoadTask(this,key, index, pictype));
            }
	    }
	    return bitmap;
	}

		/**
		 * shutdownNow interrupts running tasks and drops queued ones; clearing the field lets the
		 * next getExecutor call build a fresh pool.
		 */
		public synchronized void shutdownExecutor() {
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
			}
		}
		
	  /**
	   * Same flow as setTaggedBitmapWithIcon, except that the fallback is defaultBitmap, or
	   * getDefaultBitmap when that is null.
	   */
	  public void setTaggedBitmapWithDefault(String key, int index, Bitmap defaultBitmap, int pictype){
	    if ( hostView == null || StringUtils2.isEmpty(key) ) return;
	    
	    String filepath = imagePath(key, index);
	    ImageView imageView = (ImageView) hostView.findViewWithTag(filepath);
	    
	    Bitmap bitmap = getBitmap(key, index, pictype);
	    if( bitmap != null) {
	      if( imageView != null )
	        imageView.setImageBitmap(bitmap);
	    }else {
	    	 if( imageView != null ){
	    		 if ( defaultBitmap != null ) 
	    			 imageView.setImageBitmap(defaultBitmap);
	    		 else 
	    			 imageView.setImageBitmap(getDefaultBitmap());
	    	 }
	    }
	  }
	  
	  /**
	   * Decodes R.drawable.default_400 whenever the lookup under defaultKey yields null;
	   * getIconBitmap uses the same key.
	   */
	  public Bitmap getDefaultBitmap() {
		    Bitmap defaultBitmap = getCachedBitmap(defaultKey);
		    if (defaultBitmap == null) {
		      defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_400);
		      onBitmapCached(defaultKey, defaultBitmap);
		    }
		    return defaultBitmap;
		  }
	  
	  
	  /**
	   * Decodes the index-0 file with pictype 3, a 300 by 300 request. It never queues a download,
	   * so null means there is no usable local file.
	   */
	  public Bitmap loadCachedBitmap(String key){
	    Bitmap bitmap = null;
	    Bitmap cachedBitmap = null;

	    if( key == null ) return null;
	    
	    cachedBitmap = getCachedBitmap(imagePath(key, 0));

	    if ( cachedBitmap != null) bitmap = cachedBitmap;
	    else {
	    	Bitmap loaded = createThumbnail(key, 0, 3);
	    	if( loaded != null ) bitmap = loaded;
	    }

	    return bitmap;
	  }
	  /**
	   * Only the index-0 file is read, whatever index is passed. pictype picks the size requested
	   * from BitmapUtils.decodeSampledFile: 1 gives 100, 2 and 3 give 300, 4 gives 400, 5 gives
	   * 500, 6 gives 600, and any other value gives 300. A decode exception is printed and yields
	   * null.
	   */
	  public Bitmap createThumbnail(String key, int index, int pictype) {
		    Bitmap bitmap = null;
		    String filepath = imagePath(key, 0);		
			if( filepath != null && fileCache.fileExists(filepath) ){
			    try {
			    	// 按图片类型选择解码尺寸
			    	if(pictype == 1 ){
			    		bitmap = BitmapUtils.decodeSampledFile(filepath, 100, 100);
			    	}else if(pictype == 2){
			    		bitmap = BitmapUtils.decodeSampledFile(filepath, 300, 300);
			    	}else if(pictype == 3){
			    		bitmap = BitmapUtils.decodeSampledFile(filepath, 300, 300);
			    	}else if(pictype == 4){
			    		bitmap = BitmapUtils.decodeSampledFile(filepath, 400, 400);
			    	}else if(pictype == 5){
			    		bitmap = BitmapUtils.decodeSampledFile(filepath, 500, 500);
			    	}else if(pictype == 6){
			    		bitmap = BitmapUtils.decodeSampledFile(filepath, 600, 600);
			    	}else{
			    		bitmap = BitmapUtils.decodeSampledFile(filepath, 300, 300); 	
			    	}
				} catch (Exception e) {
				e.printStackTrace();
				}
				
			    if (bitmap != null) { 
			    	onBitmapCached(filepath, bitmap);
			    	return bitmap;
			    }
			}
		    
		    return null;
		  }
	  
	  /**
	   * Looks up the same key as getDefaultBitmap but falls back to R.drawable.all_icon_img2x.
	   */
	  public Bitmap getIconBitmap() {
		    Bitmap defaultBitmap = getCachedBitmap(defaultKey);
		    if (defaultBitmap == null) {
		    	defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.all_icon_img2x);
		      onBitmapCached(defaultKey, defaultBitmap);
		    }
		    return defaultBitmap;
		  }
	  /**
	   * Queries ThumbnailLoader's cache with the shared options.
	   */
	  public Drawable getCachedDrawable(String url){
		  return loader.getCacheDrawable(url,options);
	  }
}

/*
 * Plays a GIF resource as a looping animation: loadGif decodes it into a Movie and records its
 * intrinsic size, and each onDraw draws the frame for the elapsed time, then requests another
 * draw.
 */
package com.talvator.sideproject.util.viewutil;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.talvator.sideproject.config.AppConfig;

import java.io.IOException;
import java.io.InputStream;

public class GifView extends View {

	private Movie movie;

	private long startTime;
	private int gifHeight;
	private int gifWidth;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Ids of zero or less are ignored; a missing resource clears movie, so nothing is drawn.
	 */
	public void loadGif(int resId) {
		if (resId > 0) {
			try {
				Drawable drawable = getResources().getDrawable(resId);// 第一次打开GIF文件
				gifWidth = drawable.getIntrinsicWidth();
				gifHeight = drawable.getIntrinsicHeight();
				Log.e("dev_user", "mWidth:" + gifWidth);

				InputStream is = getResources().openRawResource(resId);// 第二次打开
				try {
					movie = Movie.decodeStream(is);
				} finally {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			} catch (Resources.NotFoundException e) {
				movie = null;
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		long curTime = SystemClock.uptimeMillis();

		// Zero marks the first draw, so the animation clock starts there.
		if (startTime == 0) {
			startTime = curTime;
		}
		if (movie != null) {
			// Elapsed time wraps by duration: 250 ms into a 100 ms GIF shows the 50 ms frame.
			int duration = movie.duration();
			// a single-frame GIF reports a duration of 0
			int relTime = duration > 0 ? (int) ((curTime - startTime) % duration) : 0;
			movie.setTime(relTime);

			// Screen width 1080 and GIF width 200 give x = (1080 - 200 - 50) / 4 = 207.
			movie.draw(canvas,
		(AppConfig.screenWidth - gifWidth -50) / 4,
			AppConfig.screenHeight - gifHeight * 2);
			this.invalidate();//刷新GifView
		}
		super.onDraw(canvas);
	}

}

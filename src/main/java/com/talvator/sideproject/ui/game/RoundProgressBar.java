/*
 * Draws a circular progress indicator as a custom view. Colors, text size, stroke width, max, text
 * visibility and style come from the RoundProgressBar XML attributes, and each has a default.
 * onDraw paints the background circle and the progress number, and then either a ring arc or a
 * filled pie. Only setProgress asks for a redraw, and the other setters take effect on the next
 * draw.
 */
package com.talvator.sideproject.ui.game;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.talvator.sideproject.R;

public class RoundProgressBar extends View {


	/**
	 * One Paint object is reused for every shape, so onDraw resets color, style and stroke width
	 * before each shape.
	 */
	private Paint paint;
	private int progress;
	private int roundColor;
	private int progressColor;
	private int textColor;
	private float textSize;
	private float strokeWidth;
	private int max;
    private boolean textVisible;

	/**
	 * STYLE_STROKE draws a ring and STYLE_FILL draws a pie. Any other value fills the background,
	 * hides the text and draws no arc.
	 */
	private int style;

	public static final int STYLE_STROKE = 0;
	public static final int STYLE_FILL = 1;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		 paint = new Paint();

		// Attributes are read by their generated R.styleable.RoundProgressBar_* indexes.
		TypedArray attributes = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);
		roundColor = attributes.getColor(R.styleable.RoundProgressBar_roundColor, Color.RED);
		progressColor = attributes.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
		textColor = attributes.getColor(R.styleable.RoundProgressBar_roundTextColor, Color.GREEN);
		// getDimension returns pixels, so the fallback values 15 and 5 are used directly as
		// pixels.
		textSize = attributes.getDimension(R.styleable.RoundProgressBar_roundTextSize, 15);
		strokeWidth = attributes.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
		max = attributes.getInteger(R.styleable.RoundProgressBar_roundMax, 100);
        textVisible = attributes.getBoolean(R.styleable.RoundProgressBar_roundTextVisible, true);
		style = attributes.getInt(R.styleable.RoundProgressBar_roundStyle, STYLE_STROKE);
		attributes.recycle();

	}

	/**
	 * max and progress are read and written under the view's lock, and setProgress uses
	 * postInvalidate, which may be called off the UI thread.
	 */
	public synchronized int getMax() {
		return max;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	/**
	 * Existing progress is not clamped again when max changes. A max of 0 is accepted here, and
	 * onDraw then draws no arc.
	 */
	public synchronized void setMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	public synchronized int getProgress() {
		return progress;
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	/**
	 * Negative values throw. Values above max are clamped, so with max 100 a value of 130 is
	 * stored as 100.
	 */
	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}

	}

	public int getRoundColor() {
		return roundColor;
	}

	public void setRoundColor(int roundColor) {
		this.roundColor = roundColor;
	}

	public int getProgressColor() {
		return progressColor;
	}

	public void setProgressColor(int progressColor) {
		this.progressColor = progressColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Both centre coordinates come from the width. For example, width 200 with stroke 10 gives
		// centre 100 and radius 95, which keeps the stroke inside the view.
		int centre = getWidth() / 2;
		int radius = (int) (centre - strokeWidth / 2);
		paint.setColor(roundColor);
		
		if (style == STYLE_STROKE) {
		    paint.setStyle(Paint.Style.STROKE);
		} else {
		    paint.setStyle(Paint.Style.FILL);
		}
		paint.setStrokeWidth(strokeWidth);
		paint.setAntiAlias(true);
		canvas.drawCircle(centre, centre, radius, paint);
		// The stroke is set to 0 so the text is drawn without a thick outline.
		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
        int percent = (int) (((float) progress / (float) max) * 100);
        float textWidth = paint.measureText(progress + "");

        if (textVisible && style == STYLE_STROKE) {
            // The number is centered horizontally by its measured width, and the baseline at
            // centre plus half the text size roughly centers it vertically.
            canvas.drawText(progress + "", centre - textWidth / 2, centre + textSize / 2, paint);
        }
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(progressColor);
		RectF oval = new RectF(centre - radius, centre - radius, centre
				+ radius, centre + radius);

		switch (style) {
		case STYLE_STROKE:
		{
                    paint.setStyle(Paint.Style.STROKE);
                    // The sweep uses integer math starting at 3 o'clock, so progress 25 of max 100
                    // gives 90 degrees. A max of 0 gives a sweep of 0, and 360 * progress stays
                    // within int only below about 5.96 million.
                    canvas.drawArc(oval, 0, max == 0 ? 0 : 360 * progress / max, false, paint);
                    break;
		}
		case STYLE_FILL:
		{
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    // useCenter true draws a pie wedge, and it is skipped when progress or max is
                    // 0.
                    if (progress != 0 && max != 0)
                        canvas.drawArc(oval, 0, 360 * progress / max, true, paint);
                    break;
		}
		}
	}
}

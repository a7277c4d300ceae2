/*
 * On each draw, onDraw rebuilds one reused Path as a circle and clips the canvas to it while
 * ImageView draws. It then restores the canvas, so the clip ends with this view's drawing.
 */
package com.talvator.sideproject.ui.newview.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture round: drawing is clipped to the largest centred circle.
 */
public class CircleImageView extends ImageView {

    private Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The smaller side sets the radius: a 100 by 60 view gives radius 30, centred at (50, 30).
        float radius = Math.min(getWidth(), getHeight()) / 2.0f;
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2.0f, getHeight() / 2.0f, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}

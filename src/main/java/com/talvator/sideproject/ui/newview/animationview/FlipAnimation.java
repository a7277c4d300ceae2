/*
 * Each frame this animation works out an angle and a depth and applies them through a Camera to
 * the transformation matrix. It then shifts the result so the turn happens about the given centre.
 * The Camera is created in initialize, so the framework must initialize the animation before
 * applyTransformation runs.
 */
package com.talvator.sideproject.ui.newview.animationview;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about its vertical axis through (centerX, centerY) from fromDegrees to toDegrees.
 * Direction 0 moves the view away by depthZ as it turns, direction 1 brings it back from depthZ.
 */
public class FlipAnimation extends Animation {

    private final float fromDegrees;
    private final float toDegrees;
    private final float depthZ;
    private final float centerX;
    private final float centerY;
    /**
     * Any value other than 0 takes the else branch, the same as 1.
     */
    private int direction = 0;
    private Camera camera;

    public FlipAnimation(float fromDegrees, float toDegrees, float depthZ, float centerX, float centerY) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.depthZ = depthZ;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear step, e.g. from 0 to 90 at interpolatedTime 0.5 gives 45 degrees.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        // save and restore leave the camera unchanged between frames, so each frame starts fresh.
        camera.save();
        if (direction == 0) {
            // Depth grows from 0 at the start to depthZ at the end; the else branch runs the other
            // way, from depthZ down to 0.
            camera.translate(0.0f, 0.0f, depthZ * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, depthZ * (1.0f - interpolatedTime));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // The camera turns about the origin, so the centre is moved to the origin first and back
        // afterwards.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}

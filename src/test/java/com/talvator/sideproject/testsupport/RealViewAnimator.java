package com.talvator.sideproject.testsupport;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own ViewAnimator shadow keeps the displayed child apart from Android's code (it does not wrap
 * the index when a child is added before the shown one, so a ViewFlipper filled by addView(view, i) shows no
 * page). With this shadow in @Config(shadows = ...) Android's ViewAnimator code runs unchanged.
 */
@Implements(ViewAnimator.class)
public class RealViewAnimator extends ShadowViewGroup {
}

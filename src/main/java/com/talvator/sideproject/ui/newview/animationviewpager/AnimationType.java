package com.talvator.sideproject.ui.newview.animationviewpager;

/**
 * How an AnimationViewPager turns its pages.
 */
public enum AnimationType {
    CubeOut,
    Tablet,
    ZoomIn
}

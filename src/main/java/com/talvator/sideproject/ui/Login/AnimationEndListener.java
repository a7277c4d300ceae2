/*
 * Runs after a flipper page animation ends: it clears the animation from viewFlipper and, when
 * built with action type 5, starts loading the feed themes.
 */
package com.talvator.sideproject.ui.Login;

import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener{
    private final int actionType;
    final LoginRegister activity;
    AnimationEndListener(LoginRegister activity, int actionType){
        this.activity = activity;
        this.actionType = actionType;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Other action types stop after this step and load nothing.
        activity.viewFlipper.clearAnimation();
        if(actionType == 5){
            activity.loadFeedThemes();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

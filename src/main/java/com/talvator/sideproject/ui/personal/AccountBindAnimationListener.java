/*
 * Animation callback for the account bind screen: when the animation ends it clears the animation
 * from the activity's bindFlipper. Start and repeat events are ignored.
 */
package com.talvator.sideproject.ui.personal;

import android.view.animation.Animation;

class AccountBindAnimationListener implements Animation.AnimationListener {
	
	private final int position;
	
	final AccountBindActivity activity;
	
	AccountBindAnimationListener(AccountBindActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.activity.bindFlipper.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}

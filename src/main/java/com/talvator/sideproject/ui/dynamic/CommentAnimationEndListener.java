/*
 * Clears the animation from the activity's content flipper once an animation finishes, then makes
 * the like page, the share page and the three layout backgrounds transparent. Start and repeat
 * events are ignored.
 */
package com.talvator.sideproject.ui.dynamic;

import android.graphics.Color;
import android.view.animation.Animation;

 class CommentAnimationEndListener implements  Animation.AnimationListener {
	 final FeedCommentListActivity activity;
	 CommentAnimationEndListener(FeedCommentListActivity activity){
		this.activity = activity;
	}
	 @Override
	 public void onAnimationEnd(Animation animation) {
		 activity.contentFlipper.clearAnimation();
		 // "#00000000" parses as ARGB with zero alpha, so each background becomes fully
		 // transparent.
		 activity.likePage.setBackgroundColor(Color.parseColor("#00000000"));
		 activity.layout1Bg.setBackgroundColor(Color.parseColor("#00000000"));
		 activity.layout2Bg.setBackgroundColor(Color.parseColor("#00000000"));
		 activity.layout3Bg.setBackgroundColor(Color.parseColor("#00000000"));

		 activity.sharePage.setBackgroundColor(Color.parseColor("#00000000"));
	 }
	 @Override
	 public void onAnimationRepeat(Animation animation) {
	 }
	 @Override
	 public void onAnimationStart(Animation animation) {
	 }
}

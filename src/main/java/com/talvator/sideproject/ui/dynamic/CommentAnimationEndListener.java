package com.talvator.sideproject.ui.dynamic;

import android.graphics.Color;
import android.view.animation.Animation;

 /**
  * When the flip animation ends, the animation is cleared from contentFlipper. The page and layout
  * backgrounds are then set to fully transparent ("#00000000", alpha 0).
  */
 class CommentAnimationEndListener implements  Animation.AnimationListener {
	 final FeedCommentListActivity s;
	 CommentAnimationEndListener(FeedCommentListActivity s){
		this. s  = s;
	}
	 @Override
	 public void onAnimationEnd(Animation animation) {
		 s.contentFlipper.clearAnimation();
		 s.likePage.setBackgroundColor(Color.parseColor("#00000000"));
		 s.layout1Bg.setBackgroundColor(Color.parseColor("#00000000"));
		 s.layout2Bg.setBackgroundColor(Color.parseColor("#00000000"));
		 s.layout3Bg.setBackgroundColor(Color.parseColor("#00000000"));

		 s.sharePage.setBackgroundColor(Color.parseColor("#00000000"));
	 }
	 @Override
	 public void onAnimationRepeat(Animation animation) {
	 }
	 @Override
	 public void onAnimationStart(Animation animation) {
	 }
}

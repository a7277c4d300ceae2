/*
 * Does for the help list what the challenge scroll listener does, using helpFirstVisible,
 * helpLastVisible, helpItems and loadHelpList. Both listeners write prefetchStart, prefetchEnd and
 * loadEnabled on the same activity.avatarLoader, so whichever list most recently changed scroll
 * state sets the loader's range. On idle, each visible item can queue up to four images.
 */
package com.talvator.sideproject.ui.personal;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.talvator.sideproject.util.text.StringUtils2;

class PersonHomeScrollListener implements OnScrollListener { 
	final PersonHomeActivity activity;

	PersonHomeScrollListener(PersonHomeActivity  activity) {
		this.activity = activity;
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Shifts list positions down by one to get helpItems indices. For example,
		// firstVisibleItem 0 with visibleItemCount 4 gives first -1 and last 2.
		activity.helpFirstVisible = firstVisibleItem - 1;
		activity.helpLastVisible = activity.helpFirstVisible + visibleItemCount - 1;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {

		switch( scrollState ) {
		case OnScrollListener.SCROLL_STATE_IDLE:

	           activity.avatarLoader.prefetchStart = activity.helpFirstVisible;
	           activity.avatarLoader.prefetchEnd = activity.helpLastVisible;

	          // Raises -1 to 0 so the loop starts at the first item.
	          if(activity. avatarLoader.prefetchStart < 0 ) activity.avatarLoader.prefetchStart = 0;
	           // Clamps the end index to helpItems.size() - 1. With 2 items and an end of 2, the
	           // end becomes 1, and an empty list gives -1.
	           if(activity.helpItems.size()  <= activity.avatarLoader.prefetchEnd ) activity.avatarLoader.prefetchEnd = activity.helpItems.size() - 1;

	           activity.avatarLoader.loadEnabled = true;

	            // This check stops the loop when the list is empty, since both the clamped end and
	            // the bounds test fail.
	            if(activity. avatarLoader.prefetchStart >= 0  &&  activity.avatarLoader.prefetchEnd >= 0 && activity.helpItems.size()  > activity.avatarLoader.prefetchEnd ) {


					// All images for an item share the tag i. The three pictures use type 2 and
					// the head photo uses type 1, and empty fields are skipped.
					for(int i = activity.avatarLoader.prefetchStart; i <= activity.avatarLoader.prefetchEnd ; ++i ) {
						if( !StringUtils2.isEmpty(activity.helpItems.get(i).pic1) ) 
							activity.avatarLoader.setTaggedBitmapWithDefault(activity.helpItems.get(i).pic1, i, activity.defaultBitmap, 2);
						if( !StringUtils2.isEmpty(activity.helpItems.get(i).pic2) ) 
							activity.avatarLoader.setTaggedBitmapWithDefault(activity.helpItems.get(i).pic2,i, activity.defaultBitmap, 2);
						if( !StringUtils2.isEmpty(activity.helpItems.get(i).pic3) ) 
							activity.avatarLoader.setTaggedBitmapWithDefault(activity.helpItems.get(i).pic3,i, activity.defaultBitmap, 2);
						if( !StringUtils2.isEmpty(activity.helpItems.get(i).headPhoto) )
							activity.avatarLoader.setTaggedBitmapWithDefault(activity.helpItems.get(i).headPhoto, i, activity.defaultBitmap, 1);
					}
				}

				// Uses the unclamped end index, so this fires once the view reaches past the last
				// item.
				if(activity. helpLoaded && activity.helpLastVisible >= activity.helpItems.size() && View.VISIBLE == activity.helpFooter.getVisibility()) {
					// Shows the loading bar and text before loadHelpList(false) is called.
					activity.helpLoadingBar.setVisibility(View.VISIBLE);
					activity.helpEmptyText.setText("正在加载");
					activity.loadHelpList(false);
				}
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			activity.avatarLoader.loadEnabled = false;
			activity.avatarLoader.prefetchStart = -1;
			activity.avatarLoader.prefetchEnd = -1;
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			// Touch scrolling clears the range and disables loading, just as flinging does.
			activity.avatarLoader.prefetchStart = -1;
			activity.avatarLoader.prefetchEnd = -1;
			activity.avatarLoader.loadEnabled = false;
			break;
		}
	}
}

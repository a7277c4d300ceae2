/*
 * Keeps the challenge list's visible index range on the activity and uses it to drive
 * avatarLoader's prefetch and paging. onScroll records the range on each scroll callback. Going
 * idle clamps that range to challengeItems, queues resultPic loads and may request the next page.
 * Touch scrolling or flinging turns loading off until the next idle state.
 */
package com.talvator.sideproject.ui.personal;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.talvator.sideproject.util.text.StringUtils2;
import com.talvator.sideproject.model2.MatchRecord;

class PersonHomeFeedScrollListener implements OnScrollListener { 
	final PersonHomeActivity activity ;
	PersonHomeFeedScrollListener( PersonHomeActivity  activity){
		this.activity = activity;
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// List positions are shifted down by one to give challengeItems indices. For example,
		// firstVisibleItem 3 with visibleItemCount 5 gives first 2 and last 6.
		activity.challengeFirstVisible= firstVisibleItem - 1;
		activity.challengeLastVisible= activity.challengeFirstVisible+ visibleItemCount - 1;
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch( scrollState ) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			activity.avatarLoader.prefetchStart = activity.challengeFirstVisible;
			activity.avatarLoader.prefetchEnd = activity.challengeLastVisible;
			// A negative first index, such as -1 when the row at position 0 is visible, is raised
			// to 0.
			if(activity. avatarLoader.prefetchStart < 0 ) activity.avatarLoader.prefetchStart = 0;
			// Clamps the end to the last valid index: with 4 items and an end of 6, the end
			// becomes 3. An empty list gives -1, and the guard below then skips the loop.
			if(activity.challengeItems.size()  <= activity.avatarLoader.prefetchEnd ) activity.avatarLoader.prefetchEnd = activity.challengeItems.size() - 1;
			activity.avatarLoader.loadEnabled = true;
            if(activity. avatarLoader.prefetchStart >= 0  &&  activity.avatarLoader.prefetchEnd >= 0 && activity.challengeItems.size()  > activity.avatarLoader.prefetchEnd ) {


				for(int i = activity.avatarLoader.prefetchStart; i <= activity.avatarLoader.prefetchEnd ; ++i ) {
					// The item index i is the tag and 2 is the type argument, so each row's result
					// picture is requested with the default bitmap as placeholder.
					if( !StringUtils2.isEmpty(((MatchRecord) activity.challengeItems.get(i)).resultPic) ) activity.avatarLoader.setTaggedBitmapWithDefault(((MatchRecord) activity.challengeItems.get(i)).resultPic, i, activity.defaultBitmap, 2);
				}
			}

			// More is loaded once the unclamped end index reaches the list size while the footer
			// is VISIBLE.
			if(activity. challengeLoaded && activity.challengeLastVisible >= activity.challengeItems.size() && View.VISIBLE == activity.challengeFooter.getVisibility()) {
				// The loading bar and text are switched on before loadChallengeList runs.
				activity.challengeLoadingBar.setVisibility(View.VISIBLE);
				activity.challengeEmptyText.setText("正在加载");
				activity.loadChallengeList(false);
			}
			
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			// While the list is moving, the range is set to -1 with loading off. Only the next
			// idle state restores a real range.
			activity.avatarLoader.loadEnabled = false;
			activity.avatarLoader.prefetchStart = -1;
			activity.avatarLoader.prefetchEnd = -1;
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			activity.avatarLoader.prefetchStart = -1;
			activity.avatarLoader.prefetchEnd = -1;
			activity.avatarLoader.loadEnabled = false;
			break;
		}
		
	}

	
}

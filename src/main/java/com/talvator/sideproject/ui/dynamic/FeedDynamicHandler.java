/*
 * Applies the results of the feed list fragment's network requests, chosen by message.what: the
 * feed list, a report, a praise and, for 115, the deleteRequest outcome. Each branch reads its
 * outcome from the request object the fragment holds and switches on arg1. arg1 0 uses the
 * returned result, while 1 to 4 mostly just toast a message when one is set. The feed branch keeps
 * fragment.feeds, adapter.items and the feedStore cache in step, and it resets the image loader's
 * prefetch window whenever the list is replaced.
 */
package com.talvator.sideproject.ui.dynamic;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talvator.sideproject.config.AppConfig;
import com.talvator.sideproject.model.FeedItem;

import java.util.ArrayList;

class FeedDynamicHandler extends Handler {
    
    final FeedDynamicFragment fragment;
    
    FeedDynamicHandler(FeedDynamicFragment fragment)
    {
    	this.fragment = fragment;
    }

	@Override
	public void handleMessage(Message message) 
	{
		switch (message.what)
		{
		// feed list result
		case 108:
			
			// These run before any arg1 case, so the dialog and both list indicators stop whatever
			// the outcome.
			fragment.loadingDialog.dismiss();
			fragment.listView.stopRefresh();
			fragment.listView.stopLoadMore();
			
			// A null or empty feeds list on the request ends paging and sets the footer text for
			// every arg1 value, error cases included.
			if (fragment.feedListRequest.feeds == null || fragment.feedListRequest.feeds.size() <= 0)
			{
				fragment.listView.hasMore = false;
				fragment.listView.footerText.setText("没有更多");
			}
			
			switch (message.arg1)
			{
			case 0:
				
				// refreshing separates a refresh from a load-more. A refresh replaces the list and
				// calls saveFeeds with true, while a load-more appends to it and passes false.
				if (fragment.refreshing)
				{
					fragment.refreshing = false;
					if (fragment.feedListRequest.feeds != null && fragment.feedListRequest.feeds.size() > 0)
					{
						fragment.feedStore.saveFeeds(fragment.feedListRequest.feeds, true);
						
						fragment.feeds.clear();
						fragment.feeds.addAll(fragment.feedListRequest.feeds);
						// The prefetch window is reset to cover the whole new list, so 20 feeds
						// give 0 to 19.
						fragment.imageLoader.prefetchStart = 0;
						fragment.imageLoader.prefetchEnd = fragment.feeds.size() - 1;
						
						fragment.adapter.setItems(fragment.feedListRequest.feeds);
					}
					else
					{
						// A refresh that returns no feeds empties both the fragment list and the
						// adapter, so earlier items leave the screen.
						fragment.feeds.clear();
						fragment.adapter.items.clear();
						fragment.adapter.notifyDataSetChanged();
					}
				}
				else
				{
					// A load-more that returns nothing changes neither list.
					if (fragment.feedListRequest.feeds != null && fragment.feedListRequest.feeds.size() > 0)
					{
						fragment.feedStore.saveFeeds(fragment.feedListRequest.feeds, false);
						
						fragment.feeds.addAll(fragment.feedListRequest.feeds);
						fragment.adapter.addItems(fragment.feedListRequest.feeds);
					}
				}
					
				break;
		
			case 1:
				// Outcomes 1, 2 and 4 set the same footer text and toast. Only 3 sets its own text
				// and adds the cache fallback.
				fragment.listView.footerText.setText("获取失败，重新加载");
				
				if (fragment.feedListRequest.errorMessage != null)
				{
					Toast.makeText(fragment.context, fragment.feedListRequest.errorMessage, Toast.LENGTH_SHORT).show();
				}
				
				break;
			case 2:
				fragment.listView.footerText.setText("获取失败，重新加载");
				if (fragment.feedListRequest.errorMessage != null)
				{
					Toast.makeText(fragment.context, fragment.feedListRequest.errorMessage, Toast.LENGTH_SHORT).show();
				}
				
				break;
				
			case 3:
				fragment.listView.footerText.setText("网络异常");
				if (fragment.feedListRequest.errorMessage != null)
				{
					Toast.makeText(fragment.context, fragment.feedListRequest.errorMessage, Toast.LENGTH_SHORT).show();
				}
					
					// fall back to cached feeds when nothing is shown yet
					if (fragment.feeds == null || fragment.feeds.size() <= 0)
					{
						// If the cache is empty too, the list stays empty and the empty view is
						// shown below.
						ArrayList<FeedItem> cachedFeeds = fragment.feedStore.getFeeds();
						if (cachedFeeds != null && cachedFeeds.size() > 0)
						{
							fragment.feeds.clear();
							fragment.feeds.addAll(cachedFeeds);
							
							fragment.imageLoader.prefetchStart = 0;
							fragment.imageLoader.prefetchEnd = fragment.feeds.size() - 1;
							
							fragment.adapter.setItems(cachedFeeds);
						}
					}

				break;
			case 4:
				fragment.listView.footerText.setText("获取失败，重新加载");
				if (fragment.feedListRequest.errorMessage != null)
				{
					Toast.makeText(fragment.context, fragment.feedListRequest.errorMessage, Toast.LENGTH_SHORT).show();
				}
				
				break;
			}
			
			// refreshing is cleared again for every arg1, so a failed refresh does not make the
			// next result count as a refresh.
			fragment.refreshing = false;
			// The empty view follows adapter.items, not fragment.feeds, which is why both lists
			// are updated together above.
			if (fragment.adapter.items != null && fragment.adapter.items.size() > 0)
			{
				fragment.emptyView.setVisibility(View.GONE);
			}
			else
			{
				fragment.emptyView.setVisibility(View.VISIBLE);
			}

			break;
			
		// report result
		case 116:

			// Only the report branch dismisses the loading dialog. The praise and delete branches
			// leave it as it is.
			fragment.loadingDialog.dismiss();
			switch (message.arg1)
			{
			case 0:
				Toast.makeText(fragment.activity, fragment.reportRequest.message, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				if (fragment.reportRequest.message != null)
				{
					Toast.makeText(fragment.activity, fragment.reportRequest.message, Toast.LENGTH_SHORT).show();
				}
				break;
				
			case 2:
				if (fragment.reportRequest.message != null)
				{
					Toast.makeText(fragment.activity, fragment.reportRequest.message, Toast.LENGTH_SHORT).show();
				}
				break;
				
			case 3:
				if (fragment.reportRequest.message != null)
				{
					Toast.makeText(fragment.activity, fragment.reportRequest.message, Toast.LENGTH_SHORT).show();
				}
				break;
				
			case 4:
				if (fragment.reportRequest.message != null)
				{
					Toast.makeText(fragment.activity, fragment.reportRequest.message, Toast.LENGTH_SHORT).show();
				}
				break;
			}

			break;
			
		// praise result
		case 118:
			switch (message.arg1)
			{
			case 0:
				// The broadcast goes out before the local lookup, so other screens get the new
				// count even when this list no longer holds the feed.
				if (fragment.likeRequest.result != null)
				{
					String id = fragment.likeRequest.result.id;
					// The nearby list and an open detail page take the new count from this broadcast.
					Intent zanIntent = new Intent(AppConfig.feedZan);
					zanIntent.putExtra("feedid", id);
					zanIntent.putExtra("praiseNum", fragment.likeRequest.result.praiseNum);
					fragment.context.sendBroadcast(zanIntent);
					// indexOfFeed gives -1 when the id is absent. Otherwise one index is used for
					// both feeds and adapter.items, which relies on the two lists sharing their
					// order.
					int index = fragment.indexOfFeed(id);
					if (index != -1)
					{
						fragment.feeds.get(index).praiseNum = fragment.likeRequest.result.praiseNum;
						fragment.adapter.items.get(index).praiseNum = fragment.likeRequest.result.praiseNum;
						fragment.feeds.get(index).isPraise = fragment.likeRequest.result.isPraise;
						fragment.adapter.items.get(index).isPraise = fragment.likeRequest.result.isPraise;
						fragment.adapter.notifyDataSetChanged();
						// The updated item is written back so that a later read from feedStore
						// returns the new count and praise state.
						fragment.feedStore.saveFeed(fragment.adapter.items.get(index), true);
					}
				}
				break;
			case 1:
				if (fragment.likeRequest.message != null)
				{
					Toast.makeText(fragment.context, fragment.likeRequest.message, Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				if (fragment.likeRequest.message != null)
				{
					Toast.makeText(fragment.context, fragment.likeRequest.message, Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:
				
				if (fragment.likeRequest.message != null)
				{
					Toast.makeText(fragment.context, fragment.likeRequest.message, Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				if (fragment.likeRequest.message != null)
				{
					Toast.makeText(fragment.context, fragment.likeRequest.message, Toast.LENGTH_SHORT).show();
				}
				break;
			}
			
			break;
			
		// arg1 1 to 4 toast deleteRequest.errorMessage when it is set. arg1 0 and any other value
		// have no case and do nothing.
		case 115:
			switch (message.arg1)
			{
			case 1:
				if (fragment.deleteRequest.errorMessage != null)
				{
					Toast.makeText(fragment.context, fragment.deleteRequest.errorMessage, Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				if (fragment.deleteRequest.errorMessage != null)
				{
					Toast.makeText(fragment.context, fragment.deleteRequest.errorMessage, Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:
				if (fragment.deleteRequest.errorMessage != null)
				{
					Toast.makeText(fragment.context, fragment.deleteRequest.errorMessage, Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				if (fragment.deleteRequest.errorMessage != null)
				{
					Toast.makeText(fragment.context, fragment.deleteRequest.errorMessage, Toast.LENGTH_SHORT).show();
				}
				break;
			}
			break;
		default:
			break;
		}
	}
}

/*
 * Applies request results to the nearby feed fragment on the thread whose Looper was current when
 * the handler was built. msg.what picks the request and msg.arg1 its outcome. arg1 0 applies
 * returned data. Codes 1 to 4 show messages, and for a feed list they also set the footer text,
 * with 3 falling back to cached feeds. Every branch dereferences the fragment's views and request
 * objects, so replies must arrive only after these exist. Feeds and adapter.items are kept in the
 * same order so that one index serves both.
 */
package com.talvator.sideproject.ui.dynamic;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talvator.sideproject.config.AppConfig;

import java.util.ArrayList;

class FeedNearHandler extends Handler{
	final FeedNearFragment nearFragment;
	FeedNearHandler(FeedNearFragment nearFragment) {
		super();
		this.nearFragment = nearFragment;
	}

	@Override
	  public void handleMessage(Message msg)
	  {
	    // 115 deleteRequest, 116 reportRequest, 118 likeRequest, 120 feedListRequest; nonzero
	    // codes only toast the request message when one is set.
	    switch (msg.what)
	    {
	    // Delete replies change no rows here, and arg1 0 is ignored.
	    case 115:
	      switch (msg.arg1)
	      {
	      case 4:
	        if (null != this.nearFragment.deleteRequest.errorMessage) {
	          Toast.makeText(this.nearFragment.context, this.nearFragment.deleteRequest.errorMessage, Toast.LENGTH_SHORT).show();
	        }
	        break;
	      case 3:
	        if (null != this.nearFragment.deleteRequest.errorMessage) {
	          Toast.makeText(this.nearFragment.context, this.nearFragment.deleteRequest.errorMessage, Toast.LENGTH_SHORT).show();
	        }
	        break;
	      case 2:
	        if (null != this.nearFragment.deleteRequest.errorMessage) {
	          Toast.makeText(this.nearFragment.context, this.nearFragment.deleteRequest.errorMessage, Toast.LENGTH_SHORT).show();
	        }
	        break;
	      case 1:
	        if (null != this.nearFragment.deleteRequest.errorMessage) {
	          Toast.makeText(this.nearFragment.context, this.nearFragment.deleteRequest.errorMessage, Toast.LENGTH_SHORT).show();
	        }
	        break;
	      }
	      break;
	    case 116:
	      // The loading dialog is dismissed before the outcome is examined, so every report reply
	      // closes it.
	      this.nearFragment.loadingDialog.dismiss();
	      switch (msg.arg1)
	      {
	      case 4:
	        if (null != this.nearFragment.reportRequest.message) {
	          Toast.makeText(this.nearFragment.activity, this.nearFragment.reportRequest.message, Toast.LENGTH_SHORT).show();
	        }

	        break;
	      case 3:
	        if (null != this.nearFragment.reportRequest.message) {
	          Toast.makeText(this.nearFragment.activity, this.nearFragment.reportRequest.message, Toast.LENGTH_SHORT).show();
	        }

	        break;
	      case 2:
	        if (null != this.nearFragment.reportRequest.message) {
	          Toast.makeText(this.nearFragment.activity, this.nearFragment.reportRequest.message, Toast.LENGTH_SHORT).show();
	        }

	        break;
	      case 1:
	        if (null != this.nearFragment.reportRequest.message) {
	          Toast.makeText(this.nearFragment.activity, this.nearFragment.reportRequest.message, Toast.LENGTH_SHORT).show();
	        }

	        break;
	      case 0:
	        // Unlike codes 1 to 4, a 0 outcome toasts reportRequest.message without checking it
	        // for null.
	        Toast.makeText(this.nearFragment.activity, this.nearFragment.reportRequest.message, Toast.LENGTH_SHORT).show();
	      }
	      break;
	    case 120:
	      // The dialog closes and both list indicators stop whatever the outcome, so a failed load
	      // never leaves a spinner running.
	      this.nearFragment.loadingDialog.dismiss();

	      // A missing or empty page turns off further loading for any arg1, failures included,
	      // before the outcome switch runs.
	      if ((null == this.nearFragment.feedListRequest.feeds) || (this.nearFragment.feedListRequest.feeds.size() <= 0)) {
	        this.nearFragment.listView.hasMore = false;
	        this.nearFragment.listView.footerText.setText("没有更多");
	      }

	      this.nearFragment.listView.stopRefresh();
	      this.nearFragment.listView.stopLoadMore();
	      // The flag is read and cleared before branching so the next reply starts unset. In case
	      // 0, true replaces the rows and false appends to them.
	      boolean refreshing = this.nearFragment.refreshing;
	      this.nearFragment.refreshing = false;
	      switch (msg.arg1)
	      {
	      case 4:
	        // Codes 4, 2 and 1 share this retry footer; only code 3 shows a different text.
	        this.nearFragment.listView.footerText.setText("获取失败，重新加载");
	        if (null != this.nearFragment.feedListRequest.errorMessage) {
	          Toast.makeText(this.nearFragment.context, this.nearFragment.feedListRequest.errorMessage, Toast.LENGTH_SHORT).show();
	        }
	        break;
	      case 3:
	        // Network error: when nothing is listed, feeds are filled from feedStore.
	        this.nearFragment.listView.footerText.setText("网络异常");
	        if (null != this.nearFragment.feedListRequest.errorMessage) {
	          Toast.makeText(this.nearFragment.context, this.nearFragment.feedListRequest.errorMessage, Toast.LENGTH_SHORT).show();
	        }
	          if ((null == this.nearFragment.feeds) || (this.nearFragment.feeds.size() <= 0))
	          {
	            ArrayList cachedFeeds = this.nearFragment.feedStore.findRecent();

	            if ((null != cachedFeeds) && (cachedFeeds.size() > 0)) {
	              this.nearFragment.feeds.clear();
	              this.nearFragment.feeds.addAll(cachedFeeds);

	              // The prefetch range spans every row from 0 to size-1; for 20 cached feeds it is
	              // 0 to 19.
	              this.nearFragment.scrollImageLoader.prefetchStart = 0;
	              this.nearFragment.scrollImageLoader.prefetchEnd = (-1 + this.nearFragment.feeds.size());

	              this.nearFragment.adapter.setItems(cachedFeeds);
	            }
	          }
	        break;
	      case 2:
	        this.nearFragment.listView.footerText.setText("获取失败，重新加载");
	        if (null != this.nearFragment.feedListRequest.errorMessage) {
	          Toast.makeText(this.nearFragment.context, this.nearFragment.feedListRequest.errorMessage, Toast.LENGTH_SHORT).show();
	        }
	        break;
	      case 1:
	        this.nearFragment.listView.footerText.setText("获取失败，重新加载");
	        if (null != this.nearFragment.feedListRequest.errorMessage) {
	          Toast.makeText(this.nearFragment.context, this.nearFragment.feedListRequest.errorMessage, Toast.LENGTH_SHORT).show();
	        }
	        break;
	      case 0:
	        if (refreshing) {
	          if ((null != this.nearFragment.feedListRequest.feeds) && (this.nearFragment.feedListRequest.feeds.size() > 0))
	          {
	            // The page is stored first, then the same page replaces both feeds and the adapter
	            // rows, keeping the two lists in the same order.
	            this.nearFragment.feedStore.saveAll(this.nearFragment.feedListRequest.feeds, true);

	            this.nearFragment.feeds.clear();
	            this.nearFragment.feeds.addAll(this.nearFragment.feedListRequest.feeds);

	            this.nearFragment.scrollImageLoader.prefetchStart = 0;
	            // Same full-range prefetch as the cached case; 15 fetched feeds give 0 to 14.
	            this.nearFragment.scrollImageLoader.prefetchEnd = (-1 + this.nearFragment.feeds.size());

	            this.nearFragment.adapter.setItems(this.nearFragment.feedListRequest.feeds);
	          }
	          else
	          {
	            // An empty refresh result empties the feeds and the visible rows.
	            this.nearFragment.feeds.clear();
	            this.nearFragment.adapter.items.clear();
	            // items was cleared directly rather than through setItems, so the list must be
	            // told to redraw.
	            this.nearFragment.adapter.notifyDataSetChanged();
	          }
	        }
	        else {
	          if ((null != this.nearFragment.feedListRequest.feeds) && (this.nearFragment.feedListRequest.feeds.size() > 0))
	          {
	            // New entries go to the end of both feeds and the adapter, so existing indexes
	            // stay valid for indexOfFeed.
	            this.nearFragment.feedStore.saveAll(this.nearFragment.feedListRequest.feeds, false);

	            this.nearFragment.feeds.addAll(this.nearFragment.feedListRequest.feeds);
	            this.nearFragment.adapter.addItems(this.nearFragment.feedListRequest.feeds);
	          }
	        }
	      }

	      // The empty view shows only when the adapter has no rows.
	      if ((null != this.nearFragment.adapter.items) && (this.nearFragment.adapter.items.size() > 0))
	        this.nearFragment.emptyView.setVisibility(View.GONE);
	      else {
	        // The empty view follows adapter.items after every feed list reply, including failures
	        // that leave earlier rows in place.
	        this.nearFragment.emptyView.setVisibility(View.VISIBLE);
	      }
	      break;
	    case 118:
	      switch (msg.arg1)
	      {
	      case 4:
	        if (null != this.nearFragment.likeRequest.message) {
	          Toast.makeText(this.nearFragment.context, this.nearFragment.likeRequest.message, Toast.LENGTH_SHORT).show();
	        }

	        break;
	      case 3:
	        if (null != this.nearFragment.likeRequest.message) {
	          Toast.makeText(this.nearFragment.context, this.nearFragment.likeRequest.message, Toast.LENGTH_SHORT).show();
	        }

	        break;
	      case 2:
	        if (null != this.nearFragment.likeRequest.message) {
	          Toast.makeText(this.nearFragment.context, this.nearFragment.likeRequest.message, Toast.LENGTH_SHORT).show();
	        }

	        break;
	      case 1:
	        if (null != this.nearFragment.likeRequest.message) {
	          Toast.makeText(this.nearFragment.context, this.nearFragment.likeRequest.message, Toast.LENGTH_SHORT).show();
	        }

	        break;
	      case 0:
	        // A null result leaves everything unchanged, even with arg1 0.
	        if (null != this.nearFragment.likeRequest.result) {
	          String id = this.nearFragment.likeRequest.result.id;
	          // The dynamic list and an open detail page take the new count from this broadcast.
	          Intent zanIntent = new Intent(AppConfig.feedZan);
	          zanIntent.putExtra("feedid", id);
	          zanIntent.putExtra("praiseNum", this.nearFragment.likeRequest.result.praiseNum);
	          this.nearFragment.context.sendBroadcast(zanIntent);
	          // The index indexOfFeed returns for feeds is reused for adapter.items, which relies
	          // on both lists holding the same entries in the same order.
	          int index = this.nearFragment.indexOfFeed(id);
	          // -1 means the liked feed is not in this fragment's list; the broadcast above has
	          // already gone out either way.
	          if (index != -1)
	          {
	            this.nearFragment.feeds.get(index).praiseNum = this.nearFragment.likeRequest.result.praiseNum;
	            this.nearFragment.adapter.items.get(index).praiseNum = this.nearFragment.likeRequest.result.praiseNum;
	            this.nearFragment.feeds.get(index).isPraise = this.nearFragment.likeRequest.result.isPraise;
	            this.nearFragment.adapter.items.get(index).isPraise = this.nearFragment.likeRequest.result.isPraise;
				// Redraws once both copies carry the new count and like state, then the adapter's
				// entry is saved to the feed store.
				this.nearFragment.adapter.notifyDataSetChanged();

	            this.nearFragment.feedStore.save(this.nearFragment.adapter.items.get(index), true);
	          }
	        }
	        break;
	      }
	      break;
	    }
	  }
}

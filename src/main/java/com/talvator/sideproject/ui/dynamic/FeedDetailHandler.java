package com.talvator.sideproject.ui.dynamic;

import android.os.Handler;
import android.os.Message;

import com.talvator.sideproject.util.log.Logger;
import com.talvator.sideproject.util.text.StringUtils2;

/**
 * what 0 loads the feed and collects its picture URLs. what 1 only toggles the slide menu.
 */
class FeedDetailHandler extends Handler {
    
    final FeedDetailActivity activity;
    
    FeedDetailHandler(FeedDetailActivity activity)
    {
    	this.activity = activity;
    }
    
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0: 
		{
			if (!StringUtils2.isEmpty(activity.feedId))
			{
				Logger.d("", "feedid==" + activity.feedId);
				// A resourceFlag of 0 reads from feedStore, and any other value reads from
				// nearFeedStore.
				if (activity.resourceFlag == 0)
				{
					activity.feed = activity.feedStore.getFeed(activity.feedId);
				}
				else 
				{
					activity.feed = activity.nearFeedStore.findById(activity.feedId);
				}
				
				if (activity.feed != null)
				{
					activity.header.bindFeed(activity.feed, activity.resourceFlag);
					// Only non-empty pictures are appended, in the order pic1, pic2, pic3.
					// picUrls is added to, not cleared first.
					if (!StringUtils2.isEmpty(activity.feed.pic1))
					{
						activity.picUrls.add(activity.feed.pic1);
					}
					if (!StringUtils2.isEmpty(activity.feed.pic2))
					{
						activity.picUrls.add(activity.feed.pic2);
					}
					if (!StringUtils2.isEmpty(activity.feed.pic3))
					{
						activity.picUrls.add(activity.feed.pic3);
					}
				}
			}
			// The menu toggles even when feedId is empty or no feed was found.
			activity.slideMenu.toggle();
		}
			break;
		
		case 1:
		{
			activity.slideMenu.toggle();
		}
			break;
		}
	}
}

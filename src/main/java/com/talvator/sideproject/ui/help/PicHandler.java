/*
 * Runs the picture viewer's main-thread steps: what=0 builds the page list and pager, what=1
 * closes the activity, and other codes are ignored.
 */
package com.talvator.sideproject.ui.help;

import android.os.Handler;
import android.os.Message;

import com.talvator.sideproject.util.text.StringUtils2;

class PicHandler extends Handler {
    final HelpPicActivity activity;

    PicHandler(HelpPicActivity act) {
        activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
            case 0:
                // An empty helpId skips everything, leaving the pager without an adapter.
                if(!StringUtils2.isEmpty(activity.helpId)){
                    // The urls are added to whatever activity.pages already holds; nothing here
                    // clears it.
                    activity.helpItem = activity.cache.findById(activity.helpId);
                    if(activity.helpItem != null){
                        // Only non-empty urls become pages, in order 1, 2, 3, so with pic2
                        // empty pic3 lands at page index 1.
                        if(!StringUtils2.isEmpty(activity.helpItem.pic1)){
                            activity.pages.add(activity.helpItem.pic1);
                        }
                        if(!StringUtils2.isEmpty(activity.helpItem.pic2)){
                            activity.pages.add(activity.helpItem.pic2);
                        }
                        if(!StringUtils2.isEmpty(activity.helpItem.pic3)){
                            activity.pages.add(activity.helpItem.pic3);
                        }
                    }
                    // The adapter is set even when the cache has no entry, and then it shows only
                    // the pages already in the list.
                    activity.pageAdapter = new PicPagerAdapter(activity, activity.getSupportFragmentManager());
                    activity.viewPager.setAdapter(activity.pageAdapter);
                    // The current item is set only after setAdapter, because the pager has no
                    // pages to select before that.
                    activity.viewPager.setCurrentItem(activity.startIndex);
                }
                break;
            case 1:
                activity.closeActivity();
                break;
            default:
                break;
        }
    }
}

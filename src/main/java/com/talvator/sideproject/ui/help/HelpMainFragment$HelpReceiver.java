/*
 * Keeps a HelpMainFragment's help list in step with broadcasts sent elsewhere in the app. Each of
 * five AppConfig actions carries a "helpid" extra. Delete, like, comment and accept find the row
 * through HelpMainFragment.lookupPosition, which searches adapter.items, and change the entry at
 * that index. Add loads the record from the fragment's local database and inserts it at the top.
 * Like, comment and accept also write the changed record back through saveHelp.
 */
package com.talvator.sideproject.ui.help;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvator.sideproject.model.NearbyUser;
import com.talvator.sideproject.config.AppConfig;
import com.talvator.sideproject.util.text.StringUtils2;

public class HelpMainFragment$HelpReceiver extends BroadcastReceiver {

	final HelpMainFragment fragment;
	public HelpMainFragment$HelpReceiver(HelpMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent != null) {
			if(AppConfig.helpDelete.equals(intent.getAction())) {
				String helpid = intent.getStringExtra("helpid");
				if(!StringUtils2.isEmpty(helpid)) {
					// The index comes from adapter.items but is also applied to helpList, so both
					// lists must hold the same entries in the same order. -1 means the post isn't
					// loaded, and the broadcast is ignored.
					int index = HelpMainFragment.lookupPosition(fragment, helpid);
					if(index != -1) {
						// Removing from both lists at the same index keeps them aligned for later
						// lookups.
						fragment.helpList.remove(index);
						fragment.adapter.removeItem(index);
					}
				}
			} else if(AppConfig.helpAdd.equals(intent.getAction())) {
				String helpid = intent.getStringExtra("helpid");
				if(!StringUtils2.isEmpty(helpid)) {
					// Only a post already saved in the local database can be added; if findById
					// returns null, nothing changes.
					NearbyUser help = fragment.helpDatabase.findById(helpid);
					if(help != null) {
						// The new post goes to position 0 of both lists, so existing indexes shift
						// together.
						fragment.helpList.add(0, help);
						fragment.adapter.items.add(0, help);
						fragment.adapter.notifyDataSetChanged();
					}
					
				} 
				
			} else if(AppConfig.helpZan.equals(intent.getAction())) {
				String helpid = intent.getStringExtra("helpid");
				// Only helpid is checked, so careNum and isCare are written as received, even when
				// null.
				String careNum = intent.getStringExtra("careNum");
				String isCare = intent.getStringExtra("isCare");
				if(!StringUtils2.isEmpty(helpid)) {
					int index = HelpMainFragment.lookupPosition(fragment, helpid);
					// helpList receives only careNum, while the adapter's entry receives both
					// values and is the copy that saveHelp persists with its second argument true.
					if(index != -1) {
						((NearbyUser)fragment.helpList.get(index)).careNum = careNum;
						((NearbyUser)fragment.adapter.items.get(index)).careNum = careNum;
						((NearbyUser)fragment.adapter.items.get(index)).isCare = isCare;
						fragment.adapter.notifyDataSetChanged();
						fragment.helpDatabase.saveHelp(((NearbyUser)fragment.adapter.items.get(index)), true);
					}
					
				}
			} else if(AppConfig.helpComment.equals(intent.getAction())) {
				String helpid = intent.getStringExtra("helpid");
				String commentNum = intent.getStringExtra("commentNum");
				
				// Unlike a like update, a comment update also needs a non-empty commentNum.
				if(!StringUtils2.isEmpty(helpid) && !StringUtils2.isEmpty(commentNum)) {
					int index = HelpMainFragment.lookupPosition(fragment, helpid);
					if(index != -1) {
						((NearbyUser)fragment.helpList.get(index)).helpNum= commentNum;
						((NearbyUser)fragment.adapter.items.get(index)).helpNum = commentNum;
						fragment.adapter.notifyDataSetChanged();
						
						fragment.helpDatabase.saveHelp(((NearbyUser)fragment.adapter.items.get(index)), true);
						
					}
					
				}
				
			} else if(AppConfig.helpAccept.equals(intent.getAction())) {
				String helpid = intent.getStringExtra("helpid");
				String state = intent.getStringExtra("state");
				// Both helpid and state must be non-empty before anything is changed.
				if(!StringUtils2.isEmpty(helpid) && !StringUtils2.isEmpty(state)) {
					int index = HelpMainFragment.lookupPosition(fragment, helpid);
					if(index != -1) {
						((NearbyUser)fragment.helpList.get(index)).state = state;
						fragment.adapter.notifyDataSetChanged();
						fragment.helpDatabase.saveHelp(((NearbyUser)fragment.adapter.items.get(index)), true);
					}
					
				}
			}
		}
	}
}

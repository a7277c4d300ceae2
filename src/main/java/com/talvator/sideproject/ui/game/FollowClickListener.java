/*
 * Toggles following the current rival. Each click builds a new GameAddFollowApi bound to the
 * activity's followHandler and posts the rival id as followId to the add-follow or delete-follow
 * endpoint.
 */
package com.talvator.sideproject.ui.game;

import android.view.View;

import com.talvator.sideproject.http.manager.game.GameAddFollowApi;

import java.util.HashMap;
import java.util.Map;

class FollowClickListener implements View.OnClickListener {
	final GameResultActivity activity;

	FollowClickListener(final GameResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.attentionManager = new GameAddFollowApi(
				activity.getApplicationContext(), activity.followHandler);
		final Map<String, String> map = new HashMap<String, String>();
		map.put("followId", activity.gameManager.rivalUserId);
		// The current follow flag picks the endpoint, and FollowResultHandler flips that flag when
		// the server reports success.
		if (activity.attentionFollowed) {
			activity.attentionManager
					.sendRequest(
							map,
							"http://c.gameserver.example//serv/user!deleteUserFollow.action");
		} else {
			activity.attentionManager
					.sendRequest(map,
							"http://c.gameserver.example//serv/user!addUserFollow.action");
		}
	}
}

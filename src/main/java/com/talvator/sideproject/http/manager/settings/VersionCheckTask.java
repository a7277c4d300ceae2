/*
 * Runs the update-check POST with the current user's login code off the caller's thread, logs the
 * raw reply and passes it, null included, to VersionCheckManager.parseVersionInfo, which sends the
 * result to the handler.
 */
package com.talvator.sideproject.http.manager.settings;

import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.http.HttpUtil;
import com.talvator.sideproject.util.log.Logger;

import java.util.Map;

class VersionCheckTask implements Runnable {
	private final Map params;
	final VersionCheckManager manager;

	VersionCheckTask(VersionCheckManager versionManager, Map params) {
		this.manager = versionManager;
		this.params = params;
	}

	@Override
	public void run() {
		String response = HttpUtil.post(
				"http://api.service.example//update/android.jsp",
				this.params, AppHelper.getUserInfo(manager.context).loginCode);

		Logger.d("版本更新", "版本更新---" + response);
		manager.parseVersionInfo(response);
	}
}

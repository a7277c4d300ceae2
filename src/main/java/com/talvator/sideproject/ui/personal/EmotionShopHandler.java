/*
 * Handler bound to the emotion shop activity. handleMessage ignores every message, so posting to
 * it has no effect.
 */
package com.talvator.sideproject.ui.personal;

import android.os.Handler;
import android.os.Message;

class EmotionShopHandler extends Handler {

	final EmotionShopActivity activity;

	EmotionShopHandler(EmotionShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
	}

}

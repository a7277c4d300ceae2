/*
 * Shows six notification switches, where a checked box stands for 0 and an unchecked one for 1.
 * onCreate first fills the boxes from SharedPreferences and packs them into settingsBits. It then
 * binds the row clicks and per-box change listeners, and then asks the server for the current
 * settings with PushNotificationLoader. Leaving through the header button or the back key calls
 * saveSettings, which packs the boxes again and sends an update only when the bits differ from the
 * snapshot; with no difference it finishes at once.
 */
package com.talvator.sideproject.ui.followers;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.talvator.sideproject.R;
import com.talvator.sideproject.model.NotifySettings;
import com.talvator.sideproject.http.manager.request.PushNotificationLoader;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.ui.newview.LoadingDialog;
import com.talvator.sideproject.settings.SharedSettings;

import java.util.HashMap;
import java.util.Map;

public class NotifySettingActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Handed to each PushNotificationLoader, which is given request code 162 for the load and 163
	 * for the save.
	 */
	public Handler handler = new NotifySettingHandler(this);
	PushNotificationLoader settingRequest;
	LoadingDialog loadingHelper;
	CheckBox scoreCheckBox;
	CheckBox accountCheckBox;
	CheckBox feedCheckBox;
	CheckBox feedLikeCheckBox;
	CheckBox gameCheckBox;
	View scoreLayout;
	View accountLayout;
	View feedLayout;
	View feedLikeLayout;
	View privateMsgLayout;
	View privateGameLayout;
	/**
	 * Snapshot of the six switches as bits, highest first: private message, score, account, feed
	 * comment, feed like, game. A set bit means the stored value was non-zero, and loadSettings is
	 * the only method that writes it.
	 */
	private int settingsBits;
	private CheckBox msgCheckBox;

	/**
	 * Ignores null; otherwise each box is checked when its field is 0. The listeners are bound by
	 * now, so each state change here reaches them. settingsBits is left as it was, so a server
	 * value that differs from the stored one makes the next save send a map.
	 */
	final void applySettings(NotifySettings settings) {
		if (settings == null)
			return;
		if (this.scoreCheckBox != null)
			this.scoreCheckBox.setChecked(settings.getIntegral == 0);
		if (this.accountCheckBox != null)
			this.accountCheckBox.setChecked(settings.isFollow == 0);
		if (this.feedCheckBox != null)
			this.feedCheckBox.setChecked(settings.feedComment == 0);
		if (this.feedLikeCheckBox != null)
			this.feedLikeCheckBox.setChecked(settings.feedLike == 0);
		if (this.msgCheckBox != null)
			this.msgCheckBox
					.setChecked(settings.privateMessage == 0);
		if (this.gameCheckBox != null)
			this.gameCheckBox.setChecked(settings.game == 0);
	}

	private void loadSettings() {
		SharedPreferences settings = SharedSettings
				.getPrefs(this.getApplicationContext());
		int privateMsg = settings.getInt(
				SharedSettings.msgReceiveWarn, 0);
		settingsBits = 0;
		// Shifting zero leaves it zero; the first box's bit ends up as bit 5 after the five later
		// shifts.
		settingsBits <<= 1;
		// A stored 0, which is also the default when the key is missing, checks the box; any other
		// value unchecks it and sets the low bit.
		if (privateMsg == 0)
			msgCheckBox.setChecked(true);
		else {
			msgCheckBox.setChecked(false);
			settingsBits++;
		}
		
		int score = settings.getInt(
				SharedSettings.scoreReceiveWarn, 0);
		settingsBits <<= 1;
		if (score == 0)
			scoreCheckBox.setChecked(true);
		else {
			scoreCheckBox.setChecked(false);
			settingsBits++;
		}

		int account = settings.getInt(
				SharedSettings.accountReceiveWarn, 0);
		settingsBits <<= 1;
		if (account == 0)
			accountCheckBox.setChecked(true);
		else {
			accountCheckBox.setChecked(false);
			settingsBits++;
		}
		int feedComment = settings.getInt(
				SharedSettings.feedReceiveWarn, 0);
		settingsBits <<= 1;
		if (feedComment == 0)
			feedCheckBox.setChecked(true);
		else {
			feedCheckBox.setChecked(false);
			settingsBits++;
		}
		int feedLike = settings.getInt(
				SharedSettings.feedlikeReceiveWarn, 0);
		settingsBits <<= 1;
		if (feedLike == 0)
			feedLikeCheckBox.setChecked(true);
		else {
			feedLikeCheckBox.setChecked(false);
			settingsBits++;
		}
		int game = settings.getInt(
				SharedSettings.gameReceiveWarn, 0);
		settingsBits <<= 1;
		if (game == 0)
			gameCheckBox.setChecked(true);
		else {
			gameCheckBox.setChecked(false);
			settingsBits++;
		}
	}

	/**
	 * Returns null when the boxes pack to the same bits as the snapshot. Otherwise it returns a
	 * map holding every field (privateMessageSet once loaded).
	 */
	private Map buildSettingsMap() {
		HashMap params = new HashMap();
		NotifySettings settings = new NotifySettings();
		// An unchecked box maps to 1, matching how loadSettings set a bit for a non-zero stored
		// value.
		settings.privateMessage = (this.msgCheckBox.isChecked() ? 0
				: 1);
		settings.getIntegral = (this.scoreCheckBox.isChecked() ? 0 : 1);
		settings.isFollow = (this.accountCheckBox.isChecked() ? 0 : 1);
		settings.feedComment = (this.feedCheckBox.isChecked() ? 0 : 1);
		settings.feedLike = (this.feedLikeCheckBox.isChecked() ? 0
				: 1);
		settings.game = (this.gameCheckBox.isChecked() ? 0 : 1);
		int i = 0 + settings.privateMessage;
		int j = (i << 1) + settings.getIntegral;
		int k = (j << 1) + settings.isFollow;
		int m = (k << 1) + settings.feedComment;
		int n = (m << 1) + settings.feedLike;
		// Same order as loadSettings, so equal boxes give equal numbers: with only score and game
		// unchecked, both sides give binary 010001 = 17 and the method returns null.
		int bits = (n << 1) + settings.game;
		if (this.settingsBits == bits)
			params = null;
		else {
			params.put("p.getIntegral", Integer
					.valueOf(settings.getIntegral));
			params.put("p.isFollow", Integer
					.valueOf(settings.isFollow));
			params.put("p.feedCommente", Integer
					.valueOf(settings.feedComment));
			params.put("p.feedLike", Integer
					.valueOf(settings.feedLike));
			params.put("p.privateMessage", Integer
					.valueOf(settings.privateMessage));
			// privateMessageSet is not on this screen: the value loaded from the server goes back
			// unchanged, and none is sent before the load.
			if (this.settingRequest.pushSettings != null)
				params.put("p.privateMessageSet", Integer
						.valueOf(this.settingRequest.pushSettings.privateMessageSet));
			params.put("p.game", Integer
					.valueOf(settings.game));
		}
		return params;
	}

	private void requestSettings() {
		if (this.loadingHelper != null)
			this.loadingHelper.show();
		// An existing loader is reused for the load, while saveSettings always replaces it with a
		// new one.
		if (this.settingRequest == null) {
			settingRequest = new PushNotificationLoader(getApplicationContext(), this.handler, 162);
		}
		this.settingRequest
				.loadPushSettings(null, "http://c.service.example//serv/user!personalSetList.action");
	}

	private void saveSettings() {
		Map params = buildSettingsMap();
		// With changes it only shows the dialog and starts the request, and finish is not called
		// on this path.
		if (params != null) {
			if (this.loadingHelper != null)
				this.loadingHelper.show();
			this.settingRequest = new PushNotificationLoader(
					getApplicationContext(), this.handler, 163);

			this.settingRequest
					.loadPushSettings(params, "http://c.service.example//serv/user!personalSet.action");
		} else {
			finish();
		}
	}

	private void bindListeners() {
		// The row views are null-checked here, but the six boxes are used without checks, so each
		// box id must exist in the layout.
		if (this.scoreLayout != null)
			this.scoreLayout.setOnClickListener(this);
		if (this.accountLayout != null)
			this.accountLayout.setOnClickListener(this);
		if (this.feedLayout != null)
			this.feedLayout.setOnClickListener(this);
		if (this.feedLikeLayout != null)
			this.feedLikeLayout.setOnClickListener(this);
		if (this.privateMsgLayout != null)
			this.privateMsgLayout.setOnClickListener(this);
		if (this.privateGameLayout != null)
			this.privateGameLayout.setOnClickListener(this);
		// Every change listener gets the same SharedPreferences instance together with the
		// activity.
		SharedPreferences preferences = SharedSettings
				.getPrefs(getApplicationContext());
		(this.gameCheckBox)
				.setOnCheckedChangeListener(new NotifySwitchOneListener(this, preferences));

		(this.msgCheckBox)
				.setOnCheckedChangeListener(new NotifySwitchTwoListener(this, preferences));

		(this.scoreCheckBox)
				.setOnCheckedChangeListener(new NotifySwitchThreeListener(this, preferences));

		(this.accountCheckBox)
				.setOnCheckedChangeListener(new NotifySwitchFourListener(this, preferences));

		(this.feedCheckBox).setOnCheckedChangeListener(
				new NotifyPrefToggleListener(this, preferences));

		(this.feedLikeCheckBox)
				.setOnCheckedChangeListener(new NotifyPrefToggleSecondListener(this,
						preferences));
	}

	@Override
	public void onClick(View view) {
		// A row tap toggles its box, and toggle goes through setChecked, so the box's change
		// listener fires as if the box itself had been tapped.
		if (view.getId() == R.id.notifysetting_image_more) {
			saveSettings();
		} else if (view == this.scoreLayout) {
			if (this.scoreCheckBox != null)
				this.scoreCheckBox.toggle();
		} else if (view == this.accountLayout) {
			if (this.accountCheckBox != null)
				this.accountCheckBox.toggle();
		} else if (view == this.feedLayout) {
			if (this.feedCheckBox != null)
				this.feedCheckBox.toggle();
		} else if (view == this.feedLikeLayout) {
			if (this.feedLikeCheckBox != null)
				this.feedLikeCheckBox.toggle();
		} else if (this.privateMsgLayout == view) {
			if (this.msgCheckBox != null)
				this.msgCheckBox.toggle();
		} else if ((this.privateGameLayout == view)
				&& (this.gameCheckBox != null)) {
			this.gameCheckBox.toggle();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notify_setting_activity_layout);

		this.loadingHelper = new LoadingDialog(this);
		findViewById(R.id.notifysetting_image_more).setOnClickListener(this);
		this.scoreCheckBox = ((CheckBox) findViewById(R.id.scoreCheckBox));
		this.accountCheckBox = ((CheckBox) findViewById(R.id.accountCb));
		this.feedCheckBox = ((CheckBox) findViewById(R.id.feedCb));
		this.feedLikeCheckBox = ((CheckBox) findViewById(R.id.feedLikeCb));
		this.scoreLayout = findViewById(R.id.scoreLy);
		this.accountLayout = findViewById(R.id.accountLy);
		this.feedLayout = findViewById(R.id.feedLy);
		this.feedLikeLayout = findViewById(R.id.feedLikeLy);
		this.privateMsgLayout = findViewById(R.id.privateMsgLy);
		this.privateGameLayout = findViewById(R.id.privateGameLy);
		this.gameCheckBox = ((CheckBox) findViewById(R.id.notifysetting_checkbox_game));

		this.msgCheckBox = ((CheckBox) findViewById(R.id.notifysetting_checkbox_msg));
		// loadSettings must follow the findViewById calls because it uses the boxes unchecked. It
		// must also precede bindListeners, so that its setChecked calls reach no listeners.
		loadSettings();
		bindListeners();
		requestSettings();
	}

	/**
	 * The back key calls saveSettings and consumes the key event; saveSettings decides when to finish.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveSettings();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

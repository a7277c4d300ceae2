/*
 * Hosts the app's main screen: a SlidingMenu wraps the content, MenuFragment supplies the menu
 * view, and six page fragments are created lazily into content_frame, then shown or hidden by
 * showFragment. The static currentPage is the shared page selector; menu clicks set it through
 * selectPage, and MenuCallback.refreshPage shows the matching fragment. onCreate adds the feed
 * fragment and starts the push service and a version check, whose result comes back through
 * MainHandler and can open the update dialog. Back opens the menu first, then the exit dialog,
 * whose listener can tear down the app through releaseResources.
 */
package com.talvator.sideproject.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.android.pushservice.PushManager;
import com.talvator.sideproject.R;
import com.talvator.sideproject.app.AppHelper;
import com.talvator.sideproject.model.ContactInfo;
import com.talvator.sideproject.http.manager.settings.VersionCheckManager;
import com.talvator.sideproject.ui.base.BaseActivity;
import com.talvator.sideproject.ui.base.BaseApplication;
import com.talvator.sideproject.ui.dynamic.FeedMainFragment;
import com.talvator.sideproject.ui.followers.FollowerMainFragment;
import com.talvator.sideproject.ui.game.GameMainFragment;
import com.talvator.sideproject.ui.help.HelpMainFragment;
import com.talvator.sideproject.ui.message.MessageListFragment;
import com.talvator.sideproject.ui.newview.CircleDeleteDialog;
import com.talvator.sideproject.ui.newview.menu.MenuListener;
import com.talvator.sideproject.ui.newview.menu.SlidingMenu;
import com.talvator.sideproject.ui.personal.PersonalMainFragment;
import com.talvator.sideproject.util.common.AppUtil;
import com.talvator.sideproject.util.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 主页面
 *
 */
public class MainActivity extends BaseActivity {

	/**
	 * Static, so MenuCallback reads it through the class and it outlives any one activity
	 * instance. showFragment maps 1 dynamic, 2 message, 3 help, 4 rank, 5 followers and 6
	 * personal, and any other value hides every visible page.
	 */
	public static int currentPage = 0;
	public SlidingMenu slidingMenu;
	private FeedMainFragment dynamicFragment;// 话题
	private MessageListFragment messageFragment;// 消息
	private HelpMainFragment helpFragment;// 求救帮助
	private GameMainFragment rankFragment;// 信念排行
	private FollowerMainFragment followersFragment;//关注者
	private PersonalMainFragment personalFragment;// 我的信念
	/**
	 * Lets onWindowFocusChanged post the delayed open-menu message only on the first focus gain.
	 */
	private boolean isFirstFocus = true;

	MenuFragment menuFragment;// 滑动菜单
	/**
	 * Package-private so the dialog listeners can clear it after a button press; showExitDialog
	 * reuses whatever dialog is held while this is non-null.
	 */
	CircleDeleteDialog confirmDialog;
	VersionCheckManager versionCheckManager;

	/**
	 * MainHandler opens the menu on message 0 and handles the version check result; the same
	 * handler is passed to VersionCheckManager in onCreate.
	 */
	Handler handler = new MainHandler(this);

	private MenuListener menuListener = new MenuCallback(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (currentPage) {
		default:
			return;
		}
	}

	/**
	 * MainHandler calls this when the checked version's name and phone fields both equal "1". It
	 * always builds a fresh dialog, overwriting confirmDialog, shows the email field as the text,
	 * and hands the record to UpdateDialogListener, which reads its website field.
	 */
	void showUpdateDialog(ContactInfo versionInfo) {
		confirmDialog = new CircleDeleteDialog(this, this);
		confirmDialog.setCallback(new UpdateDialogListener(this, versionInfo));
		confirmDialog.setContent(versionInfo.email);
		confirmDialog.show();
	}

	private void showExitDialog() {
		// The exit listener is attached only when a new dialog is built. Both dialog listeners
		// null the field after either button, so a later back press starts from a new dialog.
		if (confirmDialog == null) {
			confirmDialog = new CircleDeleteDialog(this,
					getApplicationContext());

			confirmDialog.setCallback(new ExitDialogListener(this));
		}
		confirmDialog.setContent("确定退出身旁吗?");
		confirmDialog.show();
	}

	/**
	 * Only records the page and closes the menu; it does not call showFragment, which
	 * MenuCallback.refreshPage does for currentPage.
	 */
	public void selectPage(int page) {
		if (currentPage != page) {
			currentPage = page;
		}
		slidingMenu.closeMenu();
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/**
	 * Unlike selectPage, this shows the page at once and leaves the menu as it is.
	 */
	public void switchPage(int page) {
		if (currentPage != page) {
			currentPage = page;
		}
		showFragment(currentPage);
		onPageSwitched(currentPage);
		Logger.info("", "跳转");

	}

	/**
	 * Returns without acting for every page value; switchPage and MenuCallback.refreshPage call it
	 * after showFragment.
	 */
	public void onPageSwitched(int page) {
		switch (page) {
		default:
			return;
		}
	}

	/**
	 * Walks all six fragments in turn. The requested one is created and added to content_frame if
	 * it is null, or shown if it is already added. Each other one is hidden if it is added and
	 * visible, and every change is its own committed transaction. For example, the first move from
	 * page 1 to 2 adds a new MessageListFragment and hides the feed fragment, leaving the rest
	 * alone. Pages 2 to 6 turn menu swiping off; page 1 sets it from the feed fragment's own
	 * currentPage.
	 */
	public void showFragment(int pageIndex) {
		// This local shadows the static field; the static value is not changed here.
		int currentPage = pageIndex;

		// personal
		if (currentPage == 6) {
			slidingMenu.setSwipeEnabled(false);
			if (personalFragment != null) {
				// Only this fragment checks isHidden before showing; the others call show whenever
				// they are added.
				if (personalFragment.isAdded() && personalFragment.isHidden()) {
					getSupportFragmentManager().beginTransaction().show(personalFragment).commit();
				}
			} else {
				personalFragment = new PersonalMainFragment();
				getSupportFragmentManager().beginTransaction()
						.add(R.id.content_frame, personalFragment).commit();
			}
		} else {
			if (personalFragment != null && personalFragment.isAdded() && !personalFragment.isHidden()) {
				getSupportFragmentManager().beginTransaction().hide(personalFragment).commit();
			}
		}

		// message
		if (currentPage == 2) {
			slidingMenu.setSwipeEnabled(false);
			if (messageFragment != null) {
				if (messageFragment.isAdded()) {
					getSupportFragmentManager().beginTransaction().show(messageFragment)
							.commit();
				}
			} else {
				messageFragment = new MessageListFragment();
				getSupportFragmentManager().beginTransaction()
						.add(R.id.content_frame, messageFragment).commit();
			}
		} else {
			if (messageFragment != null && messageFragment.isAdded() && !messageFragment.isHidden()) {
				getSupportFragmentManager().beginTransaction().hide(messageFragment)
						.commit();
			}
		}
		// help
		if (currentPage == 3) {
			slidingMenu.setSwipeEnabled(false);
			if (helpFragment != null) {
				if (helpFragment.isAdded()) {
					getSupportFragmentManager().beginTransaction().show(helpFragment)
							.commit();
				}
			} else {
				helpFragment = new HelpMainFragment();
				getSupportFragmentManager().beginTransaction()
						.add(R.id.content_frame, helpFragment).commit();
			}
		} else {
			if (helpFragment != null && helpFragment.isAdded() && !helpFragment.isHidden()) {
				getSupportFragmentManager().beginTransaction().hide(helpFragment).commit();
			}
		}
		// 信念排行
		if (currentPage == 4) {
			slidingMenu.setSwipeEnabled(false);
			if (rankFragment != null) {
				if (rankFragment.isAdded()) {
					getSupportFragmentManager().beginTransaction().show(rankFragment)
							.commit();
				}
			} else {
				rankFragment = new GameMainFragment();
				getSupportFragmentManager().beginTransaction()
						.add(R.id.content_frame, rankFragment).commit();
			}
		} else {
			if (rankFragment != null && rankFragment.isAdded() && !rankFragment.isHidden()) {
				getSupportFragmentManager().beginTransaction().hide(rankFragment).commit();
			}
		}

		// 关注着
		if (currentPage == 5) {
			slidingMenu.setSwipeEnabled(false);
			if (followersFragment != null) {
				if (followersFragment.isAdded()) {
					getSupportFragmentManager().beginTransaction().show(followersFragment)
							.commit();
				}
			} else {
				followersFragment = new FollowerMainFragment();
				getSupportFragmentManager().beginTransaction()
						.add(R.id.content_frame, followersFragment).commit();
			}
		} else {
			if (followersFragment != null && followersFragment.isAdded() && !followersFragment.isHidden()) {
				getSupportFragmentManager().beginTransaction().hide(followersFragment).commit();
			}
		}

		// 话题
		if (currentPage == 1) {
			if (dynamicFragment != null) {
				if (dynamicFragment.isAdded()) {
					getSupportFragmentManager().beginTransaction().show(dynamicFragment)
							.commit();
					// Swiping stays off while the feed fragment is on its page 0 and is on
					// otherwise. A newly created feed fragment leaves the swipe setting unchanged.
					if (dynamicFragment.currentPage == 0)
						slidingMenu.setSwipeEnabled(false);
					else
						slidingMenu.setSwipeEnabled(true);
				}
			} else {
				dynamicFragment = new FeedMainFragment();
				getSupportFragmentManager().beginTransaction()
						.add(R.id.content_frame, dynamicFragment).commit();
			}
		} else {
			if (dynamicFragment != null && dynamicFragment.isAdded() && !dynamicFragment.isHidden()) {
				getSupportFragmentManager().beginTransaction().hide(dynamicFragment).commit();
			}
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch goes to the sliding menu instead of the superclass, so the menu decides what
		// reaches the content.
		return this.slidingMenu.dispatchTouchEvent(event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.residemenulayout);
		AppHelper.isForeground = true;
		this.slidingMenu = new SlidingMenu(this);
		this.slidingMenu.attachToActivity(this);
		this.slidingMenu.setMenuListener(this.menuListener);

		// After the activity is recreated, the feed fragment is fetched back under the key that
		// onSaveInstanceState stores it with.
		if(savedInstanceState != null) {
			// 意外销毁
			dynamicFragment = (FeedMainFragment) getSupportFragmentManager()
					.getFragment(savedInstanceState, "dynamicMainFragment");
		}
		if(dynamicFragment == null) {
			// 正常启动
			dynamicFragment = new FeedMainFragment();
		}
		// Replaces the residemenulayout set above. It must come before the add below so that the
		// content_frame container exists.
		this.setContentView(R.layout.content_frame);
		// A restored fragment is already added, and adding it again would throw.
		if (!dynamicFragment.isAdded())
			getSupportFragmentManager().beginTransaction()
					.add(R.id.content_frame, dynamicFragment).commit();
		currentPage = 1;
		// Built after the sliding menu because its view becomes the menu content; construction
		// also starts its hide animations.
		menuFragment = new MenuFragment(
				this, getApplicationContext());
		this.slidingMenu.setMenu(menuFragment.getView());
		// Registers with the push service using the api_key value read from the app's meta-data.
		PushManager.startWork(getApplicationContext(),
				0, AppUtil.getMetaValue(this,
						"api_key"));

		versionCheckManager = new VersionCheckManager(this, handler);
		// The check sends c fixed at 1 and v set to the installed version name. The answer reaches
		// MainHandler through the handler passed above.
		Map<String, String> params = new HashMap<String, String>();
		params.put("c", "1");
		params.put("v", AppUtil.getVersionName(this));
		versionCheckManager.checkVersion(params);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The first back press opens the menu and consumes the event. A press while it is open
			// shows the exit dialog and also consumes the event.
			if (!this.slidingMenu.isOpened) {
				this.slidingMenu.openMenu();
				return true;
			}

			showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloads the avatar and nickname each time the screen returns, and reconnects XMPP if a
		// manager exists but is disconnected.
		menuFragment.refreshUserInfo();
		if (AppHelper.xmppManager != null) {
			if (!AppHelper.xmppManager.isConnected())
				AppHelper.xmppManager.connect();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate, so the key must match the one used there.
		getSupportFragmentManager().putFragment(outState,
				"dynamicMainFragment", dynamicFragment);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Disconnects only when AppHelper.isAppBackground reports the app as backgrounded; onResume
		// reconnects.
		boolean sentToBackground = AppHelper.isAppBackground(getApplicationContext());
		if (AppHelper.xmppManager != null && sentToBackground && AppHelper.xmppManager.isConnected())
			AppHelper.xmppManager.disconnect();

	}

	// 退出时要销毁的
	final void releaseResources() {
		// Called from ExitDialogListener; it stops ShareSDK before BaseApplication exits.
		ShareSDK.stopSDK(this.getApplicationContext());
		BaseApplication.getInstance().exit();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Only the first focus gain posts message 0, which MainHandler turns into opening the menu
		// 400 ms later.
		if ((this.isFirstFocus) && (hasFocus)) {
			this.isFirstFocus = false;
			this.handler.sendEmptyMessageDelayed(0, 400L);
		}
	}
}

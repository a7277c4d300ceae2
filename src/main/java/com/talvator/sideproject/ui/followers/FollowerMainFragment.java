/*
 * Settings screen fragment: onCreateView wires each row and button to onClick. onClick opens the
 * settings activities, toggles the sliding menu, asks to confirm logout, clears the cache or
 * checks for a new version. The version check and the logout request are handed UpdateCheckHandler
 * and LogoutHandler, which read this fragment's package-private fields and call showUpdateDialog.
 * ClearCacheHandler works the same way for the cache. loadingDialog exists only after
 * onCreateView, so those paths expect the view to have been created.
 */
package com.talvator.sideproject.ui.followers;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talvator.sideproject.R;
import com.talvator.sideproject.util.common.AppUtil;
import com.talvator.sideproject.http.manager.settings.VersionCheckManager;
import com.talvator.sideproject.http.manager.request.LogoutRequest;
import com.talvator.sideproject.model.ContactInfo;
import com.talvator.sideproject.ui.main.MainActivity;
import com.talvator.sideproject.ui.newview.CircleDeleteDialog;
import com.talvator.sideproject.ui.newview.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class FollowerMainFragment extends Fragment implements
		View.OnClickListener {

	private View rootView;

	private ImageButton moreButton;

	private Button logoutButton;

	private CircleDeleteDialog logoutDialog;

	/**
	 * Cache clearing goes through this handler, so the click returns first and the work runs in a
	 * later message.
	 */
	private Handler clearCacheHandler = new ClearCacheHandler(this);

	/**
	 * Built by showProgressDialog and dismissed by ClearCacheHandler.
	 */
	ProgressDialog progressDialog = null;

	LoadingDialog loadingDialog;

	/**
	 * Replaced by LogoutDialogListener on each confirmed logout.
	 */
	LogoutRequest logoutRequest;

	/**
	 * Created on the first version check and reused; UpdateCheckHandler reads versionInfo and
	 * errorMessage from it.
	 */
	VersionCheckManager versionRequest;

	public FollowerMainFragment() {
		// The instance is kept across configuration changes, so the handlers and request objects
		// held in fields outlive an activity restart.
		this.setRetainInstance(true);
	}

	private Handler updateCheckHandler = new UpdateCheckHandler(
			this);

	
	public Handler logoutHandler = new LogoutHandler(this);

	private CircleDeleteDialog updateDialog;

	/**
	 * Dispatches on the clicked view's id; ids not listed here are ignored.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.followermainfragment_image_more) {
			((MainActivity) getActivity()).getSlidingMenu().toggle();
		} else if (view.getId() == R.id.followermainfragment_layout_message_setting) {
			Intent intent = new Intent(getActivity(), MessageSettingActivity.class);
			getActivity().startActivity(intent);
		} else if (view.getId() == R.id.followermainfragment_layout_message_notify_setting) {
			Intent intent = new Intent(getActivity(), NotifySettingActivity.class);
			getActivity().startActivity(intent);
		} else if (view.getId() == R.id.followermainfragment_layout_black_list) {
			Intent intent = new Intent(getActivity(), BlackListActivity.class);
			getActivity().startActivity(intent);
		} else if (view.getId() == R.id.loginmain_button_zhuxiao) {
			showLogoutDialog();
		} else if (view.getId() == R.id.followermainfragment_layout_clear_cache) {
			// ClearCacheHandler does not look at the message code.
			clearCacheHandler.sendEmptyMessage(0);
		} else if (view.getId() == R.id.followermainfragment_layout_about_us) {
			requestVersion();
		}
	}

	/**
	 * Builds a fresh dialog on each call and sets its text; ClearCacheHandler dismisses it once
	 * the cache is cleared.
	 */
	final void showProgressDialog() {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage("正在清除...");
	}

	/**
	 * Called by UpdateCheckHandler when an update is offered. It builds a new dialog each time,
	 * shows info.email as its text and hands info to UpdateDialogListener so a confirm can start
	 * the download.
	 */
	final void showUpdateDialog(ContactInfo info) {
		updateDialog = new CircleDeleteDialog(
				getActivity(), getActivity());
		updateDialog.setCallback(new UpdateDialogListener(this, info));
		updateDialog.setContent(info.email);
		updateDialog.show();
	}

	private void showLogoutDialog() {
		// The logout dialog is built once and reused; only its text is reset on each show.
		if (logoutDialog == null) {
			logoutDialog = new CircleDeleteDialog(
					getActivity(), getActivity());
			logoutDialog.setCallback(new LogoutDialogListener(this));
		}
		logoutDialog.setContent("确定退出当前账号吗?");
		logoutDialog.show();
	}

	private void requestVersion() {
		// Null until onCreateView has run.
		if (loadingDialog != null) {
			loadingDialog.show();
		}
		if (versionRequest == null) {
			versionRequest = new VersionCheckManager(
					getActivity(), updateCheckHandler);
		}
		// The reply arrives on updateCheckHandler.
		versionRequest.checkVersion(createRequestParams());
	}

	/**
	 * Request parameters: "c" is fixed at "1" and "v" is the installed version name.
	 */
	private Map createRequestParams() {
		Map params = new HashMap();
		params.put("c", "1");
		params.put("v", AppUtil.getVersionName(getActivity()));
		return params;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a container, so the view is not attached here; the fragment manager
		// attaches the returned view.
		rootView = inflater.inflate(R.layout.followermainfragment_layout,
				null);
		moreButton = (ImageButton) rootView
				.findViewById(R.id.followermainfragment_image_more);
		moreButton.setOnClickListener(this);
		rootView.findViewById(R.id.followermainfragment_layout_message_setting)
				.setOnClickListener(this);
		rootView.findViewById(
				R.id.followermainfragment_layout_message_notify_setting)
				.setOnClickListener(this);
		rootView.findViewById(R.id.followermainfragment_layout_black_list)
				.setOnClickListener(this);
		rootView.findViewById(R.id.followermainfragment_layout_clear_cache)
				.setOnClickListener(this);
		rootView.findViewById(R.id.followermainfragment_layout_about_us)
				.setOnClickListener(this);
		// Created here, so any path that uses loadingDialog before the view exists finds it null.
		loadingDialog = new LoadingDialog(getActivity());
		logoutButton = (Button) rootView
				.findViewById(R.id.loginmain_button_zhuxiao);
		logoutButton.setOnClickListener(this);
		((TextView) rootView.findViewById(R.id.inbyversion))
				.setText("版本号V" + AppUtil.getVersionName(getActivity()));
		return rootView;
	}

	
	/**
	 * Only defers to Fragment; no extra state is saved.
	 */
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}

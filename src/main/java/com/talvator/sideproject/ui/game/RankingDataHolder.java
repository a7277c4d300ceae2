/*
 * Shared data for the ranking screen: three lists of string maps, a current tab flag and a remote
 * image loader. The constructor creates all of them, so the fields are non-null from construction
 * onward.
 */
package com.talvator.sideproject.ui.game;

import android.app.Activity;
import android.content.Context;

import com.talvator.sideproject.imagecache.RemoteImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RankingDataHolder {
	/**
	 * These are the values for tabType. The constructor starts on TAB_FIRST, and the two tab click
	 * listeners switch between the values.
	 */
	public static final int TAB_FIRST = 1;
	public static final int TAB_SECOND = 2;
	/**
	 * 上下文对象
	 */
	private Context context;
	/**
	 * 排位用户数据
	 */
	public List<Map<String, String>> users;
	public List<Map<String, String>> entries;
	public List<Map<String, String>> records;
	/**
	 * 类型标记
	 */
	private int tabType;
	/**
	 * 图片加载
	 */
	public RemoteImageLoader imageLoader;

	public RankingDataHolder(final Activity context) {
		this.context = context;
		entries = new ArrayList<Map<String, String>>();
		records = new ArrayList<Map<String, String>>();
		users = new ArrayList<Map<String, String>>();
		tabType = TAB_FIRST;
		imageLoader = new RemoteImageLoader(context);
	}

	public int getTabType() {
		return tabType;
	}

	public void setTabType(final int tabType) {
		this.tabType = tabType;
	}
}

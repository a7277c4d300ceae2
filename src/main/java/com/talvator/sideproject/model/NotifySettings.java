package com.talvator.sideproject.model;

/**
 * The user's push notification switches as the server keeps them. For each switch 0 means on and
 * 1 means off.
 */
public class NotifySettings {
	public String id;	public String ui;	public String createUserId;	public String createUserName;
	public String lastEditUserName;	public long createDate;	public long lastEditDate;
	public int feedComment;	public int feedLike;	public int isFollow;	public int getIntegral;
	public int privateMessage;	public int privateMessageSet;	public int game;
}

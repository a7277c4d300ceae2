package com.talvator.sideproject.util.constant;

/**
 * Broadcast actions that are not among AppConfig's feed and help actions.
 */
public class BroadcastActions {
	/** Asks the feed page to show its dynamic tab. */
	public static final String SHOW_DYNAMIC_TAB = "show_dynamic_tab";
}

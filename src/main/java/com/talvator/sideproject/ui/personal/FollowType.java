/*
 * Kind of person list, each value carrying its display label for fans or follows.
 */
package com.talvator.sideproject.ui.personal;

public enum FollowType {
	FANS("粉丝"), FOLLOWER("关注");

	private final String label;

	FollowType(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}

package com.talvator.sideproject.model;

import java.util.Comparator;
import java.util.Date;

/**
 * Raw type, so non-Message2 elements throw ClassCastException.
 */
public class MessageDateComparator implements Comparator {
	public int compareByDate(Message2 left, Message2 right) {

		Date leftDate = new Date(left.createdAt);
		Date rightDate = new Date(right.createdAt);

		// Returns 1 when left is earlier, so the newest message sorts first.
		return rightDate.compareTo(leftDate);
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		Message2 left = (Message2) lhs;
		Message2 right = (Message2) rhs;

		return compareByDate(left, right);
	}

}

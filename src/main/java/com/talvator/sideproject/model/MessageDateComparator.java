package com.talvator.sideproject.model;

import java.util.Comparator;
import java.util.Date;

/**
 * Raw type, so non-Message2 elements throw ClassCastException.
 */
public class MessageDateComparator implements Comparator {
	public int compareByDate(Message2 lm, Message2 rm) {

		Date currentDate = new Date(lm.createdAt);
		Date lhsDate = new Date(rm.createdAt);

		// Returns 1 when lm is earlier, so the newest message sorts first.
		return lhsDate.compareTo(currentDate);
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		Message2 lm = (Message2) lhs;
		Message2 rm = (Message2) rhs;

		return compareByDate(lm, rm);
	}

}

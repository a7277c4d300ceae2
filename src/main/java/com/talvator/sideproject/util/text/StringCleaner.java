package com.talvator.sideproject.util.text;

/**
 * Cleans a place name for display: line breaks and tabs go, outer spaces are trimmed.
 */
public class StringCleaner {

	public static String clean(String s) {
		if (s == null) {
			return null;
		}
		return s.replaceAll("[\\r\\n\\t]", "").trim();
	}
}

/*
 * Static text checks for input validation: emptiness, blankness, digits only, the word null, a
 * string made of one repeated character, mobile number shape, minimum password length, special
 * characters and emoji-range characters. The three patterns are compiled once and shared by every
 * call. Every check returns false for null, except isEmpty and isBlank, which count null as empty.
 */
package com.talvator.sideproject.util.text;

import java.util.regex.Pattern;

/**
 * The app's one set of text checks (empty, numeric, blank, phone number, password, special
 * characters).
 */
public class StringUtils2 {
	private static final Pattern NUMERIC = Pattern.compile("[0-9]+");
	/**
	 * Used with matches(), so the whole string must fit: "13800000000" passes, while twelve digits
	 * or a leading 2 fail.
	 */
	private static final Pattern PHONE = Pattern.compile("1[0-9]{10}");
	/**
	 * Used with find(), so one such character anywhere in the string is enough.
	 */
	private static final Pattern SPECIAL = Pattern
			.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？]");

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * Digits only; null and "" are not numeric.
	 */
	public static boolean isNumeric(String s) {
		return s != null && NUMERIC.matcher(s).matches();
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNullText(String s) {
		// Trimmed and case-insensitive, so " NULL " counts as null text.
		return s != null && "null".equalsIgnoreCase(s.trim());
	}

	public static boolean isAllSpaces(String s) {
		return isAllOf(s, ' ');
	}

	public static boolean isAllLineBreaks(String s) {
		return isAllOf(s, '\n');
	}

	private static boolean isAllOf(String s, char c) {
		// An empty or null string gives false, so "" is not all spaces.
		if (isEmpty(s)) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) != c) {
				return false;
			}
		}
		return true;
	}

	/**
	 * An 11-digit mobile number starting with 1.
	 */
	public static boolean isPhoneNumber(String s) {
		// Unlike isNumeric, this trims first, so surrounding spaces still pass.
		return s != null && PHONE.matcher(s.trim()).matches();
	}

	/**
	 * At least 6 characters.
	 */
	public static boolean isValidPassword(String s) {
		// Length counts UTF-16 chars, so a character above U+FFFF counts as two.
		return s != null && s.length() >= 6;
	}

	public static boolean containsSpecialChar(String s) {
		return s != null && SPECIAL.matcher(s).find();
	}

	public static boolean containsEmoji(String s) {
		if (s == null) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// A surrogate char belongs to a code point above U+FFFF, where most emoji lie. The
			// range adds a block of symbols inside the BMP.
			if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)) {
				return true;
			}
		}
		return false;
	}
}

package com.android.util;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

public class StringTools {

	private static final Pattern NUMBER = Pattern.compile("[0-9]+");

	/**
	 * True for null and for "".
	 */
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * True when str is made of digits only.
	 */
	public static boolean isNumber(String str) {
		// matches() takes the whole string and + needs a digit, so "" is false. Only ASCII digits
		// count, with no sign or point.
		return str != null && NUMBER.matcher(str).matches();
	}

	/**
	 * Index of the first Chinese character in str, or -1 when it has none.
	 */
	public static int chineseIndexOf(String str) {
		for (int i = 0; str != null && i < str.length(); i++) {
			// Each char is tested alone, so Han characters outside the BMP, stored as surrogate
			// pairs, are not found.
			if (Character.UnicodeScript.of(str.charAt(i)) == Character.UnicodeScript.HAN)
				return i;
		}
		return -1;
	}

	/**
	 * Splits str at every separator; null or "" gives an empty array.
	 */
	public static String[] split(String str, String separator) {
		if (isNullOrEmpty(str))
			return new String[0];
		// The separator is literal, so "." or "|" work. Trailing empty parts are dropped: "a,b,,"
		// gives two.
		return str.split(Pattern.quote(separator));
	}

	/**
	 * Re-reads str's bytes in the platform charset as UTF-8 text.
	 */
	public static String default2utf_8(String str) {
		if (str == null)
			return null;
		// Bytes that are not valid UTF-8 decode to U+FFFD.
		return new String(str.getBytes(Charset.defaultCharset()), Charset.forName("UTF-8"));
	}
}

package common;

import java.util.ArrayList;

public final class StringUtils {
	/**
	 * Splits at every occurrence of the delimiter, taken literally; empty parts are kept.
	 */
	public static String[] splitByDelimiter(String text, String delimiter) {
		ArrayList<String> parts = new ArrayList<String>();
		int start = 0;
		for (int at = text.indexOf(delimiter); at >= 0; at = text.indexOf(delimiter, start)) {
			parts.add(text.substring(start, at));
			start = at + delimiter.length();
		}
		parts.add(text.substring(start));
		return parts.toArray(new String[parts.size()]);
	}

	/**
	 * Part number n, counted from 1, e.g. part 2 of "01_Alarm_Siren" at "_" is "Alarm"; "" past
	 * the last part.
	 */
	public static String getPart(String text, String delimiter, int n) {
		String[] parts = splitByDelimiter(text, delimiter);
		if (n < 1 || n > parts.length) {
			return "";
		}
		return parts[n - 1];
	}
}

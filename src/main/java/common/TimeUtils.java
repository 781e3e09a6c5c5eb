/*
 * Turns millisecond counts into minute-and-second text, and turns a throwable's stack trace into a
 * string.
 */
package common;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class TimeUtils {
	/**
	 * Minutes and seconds, e.g. 65000 gives "1:05".
	 */
	public static String formatShort(long ms) {
		// Integer division drops the milliseconds, and minutes are not wrapped into hours, so
		// 3725000 ms gives "62:05".
		long seconds = ms / 1000;
		return String.format("%d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * Minutes, seconds and milliseconds, e.g. 65250 gives "1:05.250".
	 */
	public static String formatDuration(long ms) {
		return formatShort(ms) + String.format(".%03d", ms % 1000);
	}

	public static String stackTraceToString(Throwable ex) {
		StringWriter text = new StringWriter();
		// The trace and its causes go into the StringWriter through the PrintWriter.
		ex.printStackTrace(new PrintWriter(text));
		return text.toString();
	}
}

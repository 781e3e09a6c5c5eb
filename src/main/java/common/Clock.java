/*
 * Current wall-clock time in whole seconds, truncated from milliseconds.
 */
package common;

public final class Clock {
	public static long currentTimeSeconds() {
		return System.currentTimeMillis() / 1000;
	}
}

package common;

import android.util.Log;

public final class LogUtils {
	/**
	 * Logs under the sender's class name.
	 */
	public static void logInfo(Object sender, String message) {
		Log.i(sender.getClass().getSimpleName(), message);
	}
}

package common;

import android.content.Context;
import android.util.Log;

public final class ErrorLog {
	/**
	 * Logs an error that the caller handles itself, under the app's package name.
	 */
	public static void log(Context context, String message) {
		Log.e(context.getPackageName(), message);
	}
}

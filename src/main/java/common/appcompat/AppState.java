package common.appcompat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import common.ErrorLog;
import common.Event;
import common.Listener;
import common.TimeUtils;
import common.appcompat.dialog.activityError;

/**
 * State that the library's screens share: the last error for activityError, and the texts and
 * storage that activityEditText shows and writes.
 */
public final class AppState {
	public static Exception lastError = null;

	// activityEditText: toolbar title and subtitle, the field's text and the help text below it
	public static String entryTitle = "";
	public static String entrySubtitle = "";
	public static String entryText = "";
	public static String entryHelp = "";
	// where activityEditText saves the text: the key entryKey in prefs
	public static SharedPreferences prefs = null;
	public static String entryKey = "";

	/**
	 * Keeps the error and opens the error screen on it.
	 */
	public static void showError(Context context, Exception ex) {
		lastError = ex;
		ErrorLog.log(context, TimeUtils.stackTraceToString(ex));
		Intent intent = new Intent(context, activityError.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Shows an alert with a button for each non-empty label. The first label's button sends
	 * AlertNegative, the last one's AlertPositive and the middle one's Click to the listener, with
	 * the given sender.
	 */
	public static void showDialog(Context context, Object sender, Listener listener, String title, String message,
			String label1, String label2, String label3) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		if (label1.length() > 0) {
			builder.setNegativeButton(label1, reporter(sender, listener, Event.AlertNegative));
		}
		if (label2.length() > 0) {
			builder.setNeutralButton(label2, reporter(sender, listener, Event.Click));
		}
		if (label3.length() > 0) {
			builder.setPositiveButton(label3, reporter(sender, listener, Event.AlertPositive));
		}
		builder.show();
	}

	private static DialogInterface.OnClickListener reporter(final Object sender, final Listener listener, final Event event) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onEvent(sender, event);
			}
		};
	}
}

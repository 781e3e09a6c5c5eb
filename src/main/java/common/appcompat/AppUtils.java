/*
 * Small wrappers around Android services: the display size in pixels, a short toast, and intents
 * that open a mail composer or a URL.
 */
package common.appcompat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.Toast;

public final class AppUtils {
	public static Point getDisplaySize(Context context) {
		// The width and height are the pixel values that the resources' display metrics report.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new Point(metrics.widthPixels, metrics.heightPixels);
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Opens the user's mail app on a new mail to the address.
	 */
	public static void sendEmail(Context context, String address, String subject, String body) {
		// The mailto URI already names the recipient, and EXTRA_EMAIL carries it again as an
		// extra.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		// Wrapped in a chooser titled "Send email", so the mail intent travels inside the
		// chooser's EXTRA_INTENT.
		context.startActivity(Intent.createChooser(intent, "Send email"));
	}

	public static void openUrl(Context context, String url) {
		// Uri.parse accepts any scheme, so http and market links both go this way.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}

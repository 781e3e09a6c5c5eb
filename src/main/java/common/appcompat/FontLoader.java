package common.appcompat;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The icon font of the assets, loaded once and kept.
 */
public final class FontLoader {
	private static Typeface typeface = null;

	public static Typeface getTypeface(Context context) {
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), "icons.ttf");
		}
		return typeface;
	}
}

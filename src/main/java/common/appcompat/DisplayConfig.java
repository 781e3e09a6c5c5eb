/*
 * Holds screen metrics, derived base sizes and a fixed palette of ARGB colors as static state
 * shared by the whole app. init fills the metrics from a Context, and code that reads density or
 * the SizeSet fields, such as the text painters and shape builders, needs it to have run first.
 * Before init, the numeric fields are -1 and the size sets are null.
 */
package common.appcompat;

import android.content.Context;
import android.graphics.Point;

public final class DisplayConfig {
	public static Point screenSize = new Point(0, 0);
	public static int minScreenSide = -1;
	public static float density = -1;
	public static float scaledDensity = -1;
	public static SizeSet baseSize = null;
	public static SizeSet baseSizeDp = null;
	public static SizeSet baseSizeSp = null;

	public static int colorBackground = 0xff1976d2;
	public static int colorPanel = 0xff1a1a1a;
	public static int colorHighlight = 0xffbbdefb;
	public static int colorHeader = 0xff262626;
	public static int colorButton = 0xff8bc34a;
	public static int colorBar = 0xff2196f3;
	public static int colorTitle = 0xff1a1a1a;
	public static int colorWhite = 0xffffffff;
	public static int colorGray = 0xffaaaaaa;
	public static int colorDark = 0xff1a1a1a;
	public static int colorLight = 0xffffffff;
	public static int colorBlack = 0xff000000;
	public static int colorMuted = 0xffb3e5fc;
	public static int colorLink = 0xff0000ff;

	/**
	 * Returns the same value as getPrimaryColor.
	 */
	public static int getBackgroundColor() {
		return colorBackground;
	}

	public static void init(Context context) {
		screenSize = AppUtils.getDisplaySize(context);
		// The shorter screen side. For example, a 720x1280 screen gives 720.
		minScreenSide = screenSize.x;
		if (minScreenSide > screenSize.y) {
			minScreenSide = screenSize.y;
		}
		density = context.getResources().getDisplayMetrics().density;
		scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;

		// 52dp, but no more than an eighth of the shorter screen side
		float base = (int)(52 * density);
		// The cap uses integer division. With density 2 and a 720 side, 52dp is 104, which is
		// above 720/8 = 90, so base becomes 90.
		if (base > minScreenSide / 8) {
			base = minScreenSide / 8;
		}
		baseSize = new SizeSet(base);

		// Converts the same base to dp and to sp. With density 2, the 90 px base gives a dp set
		// built from 45.
		baseSizeDp = new SizeSet(base / density);

		baseSizeSp = new SizeSet(base / scaledDensity);
	}

	public static int getPrimaryColor() {
		return colorBackground;
	}
}

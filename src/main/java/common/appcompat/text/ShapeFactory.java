package common.appcompat.text;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

import common.appcompat.DisplayConfig;

public class ShapeFactory {
	// Creates a half-transparent rounded rectangle; fontSize (in dp) sets the corner radius
	public static GradientDrawable createRoundRect(Context context, int fontSize) {
		// fontSize in dp becomes pixels. This needs DisplayConfig.init, because before it density
		// is -1 and the radius would be negative.
		float fontSizeScaled = fontSize * DisplayConfig.density;
		GradientDrawable result = new GradientDrawable();
		result.setColor(DisplayConfig.colorButton);
        result.setCornerRadius((int)fontSizeScaled);
        result.setStroke(0, 0x00ffffff);
		// Alpha 128 of 255 gives roughly half transparency.
		result.setAlpha(128);
        return result;
	}

	// Creates two layered rounded shapes with the given fill colors and transparent strokes
	public static LayerDrawable createDoubleRing(Context context, int strokeDP, int sizeDP, int outerColor, int innerColor) {
		// Converts dp to pixels, truncating. For strokeDP 2 and sizeDP 20 at density 2, the outer
		// radius is 40 and the inner one 36.
		int strokeScaled = (int)(strokeDP * DisplayConfig.density);
		int sizeScaled = (int)(sizeDP * DisplayConfig.density);

		GradientDrawable bad = new GradientDrawable();
		bad.setColor(outerColor);
		bad.setCornerRadius(sizeScaled);
        bad.setStroke(strokeScaled * 2, 0x00ffffff);

		GradientDrawable good = new GradientDrawable();
		good.setColor(innerColor);
		good.setCornerRadius(sizeScaled - strokeScaled);
		good.setStroke(strokeScaled * 4, 0x00ffffff);

		// Both layers share the same bounds, and the second is drawn over the first.
		return new LayerDrawable(new Drawable[]{bad, good});
	}
}

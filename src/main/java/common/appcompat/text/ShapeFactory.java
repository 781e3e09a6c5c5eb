package common.appcompat.text;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

import common.appcompat.DisplayConfig;

public class ShapeFactory {
	// Creates a half-transparent rounded rectangle; radiusDp sets the corner radius
	public static GradientDrawable createRoundRect(Context context, int radiusDp) {
		// radiusDp becomes pixels. This needs DisplayConfig.init, because before it density
		// is -1 and the radius would be negative.
		float radiusScaled = radiusDp * DisplayConfig.density;
		GradientDrawable result = new GradientDrawable();
		result.setColor(DisplayConfig.colorButton);
        result.setCornerRadius((int)radiusScaled);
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

		GradientDrawable outer = new GradientDrawable();
		outer.setColor(outerColor);
		outer.setCornerRadius(sizeScaled);
        outer.setStroke(strokeScaled * 2, 0x00ffffff);

		GradientDrawable inner = new GradientDrawable();
		inner.setColor(innerColor);
		inner.setCornerRadius(sizeScaled - strokeScaled);
		inner.setStroke(strokeScaled * 4, 0x00ffffff);

		// Both layers share the same bounds, and the second is drawn over the first.
		return new LayerDrawable(new Drawable[]{outer, inner});
	}
}

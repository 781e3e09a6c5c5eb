/*
 * Draws a touchable row with an icon string filling a square box at the left and one or two text
 * lines beside it.
 */
package common.appcompat.widget2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import common.appcompat.DisplayConfig;
import common.appcompat.FontLoader;
import common.appcompat.text.ColorUtils;
import common.appcompat.text.TextPainter;

/**
 * Draws a single row containing a single character icon and two lines of text.
 */
public class IconTextRow extends TouchFeedbackView {
	String icon = "";
	String textLine1 = "";
	String textLine2 = "";
	
	public IconTextRow(Context context, String icon, String textLine1, String textLine2) {
		super(context);
		this.icon = icon;
		this.textLine1 = textLine1.trim();
		this.textLine2 = textLine2.trim();
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		TextPainter p = new TextPainter(canvas);
		int textColor = DisplayConfig.colorDark;
		// A row that is not clickable draws in the average of the dark and gray colours.
		if (!isClickable()) {
			textColor = ColorUtils.averageColor(DisplayConfig.colorDark, DisplayConfig.colorGray);
		}
		Rect iconRect = new Rect();
		Rect line1Rect = new Rect();
		Rect line2Rect = new Rect();
		Rect destRect = canvas.getClipBounds();

		// The box runs from padding to the clip bottom minus padding in both directions, so it is
		// a square; a 120 px row with padding 20 gives 20..100.
		iconRect.set(padding, padding, 
				destRect.bottom - padding, canvas.getClipBounds().bottom - padding);

		Paint iconPaint = new Paint();
		iconPaint.setAntiAlias(true);
		iconPaint.setTypeface(FontLoader.getTypeface(context));
		iconPaint.setColor(textColor);
		iconPaint.setTextSize(iconRect.height());
		canvas.drawText(icon, iconRect.left, iconRect.bottom, iconPaint);
		
		// Text starts two paddings to the right of the icon, and each line is half the icon
		// height; in that example these are 140 and 40.
		int textLeft = iconRect.right + padding * 2;
		int textWidth = destRect.width() - textLeft - padding;
		int textHeight = iconRect.height() / 2;

		String line1 = textLine1;
		String line2 = textLine2;
		// join both lines into one when they fit side by side
		if (line2.length() > 0
				&& p.measureTextSize(line1 + " " + line2, textHeight).width() < textWidth) {
			line1 = line1 + " " + line2;
			line2 = "";
		}
		
		int textTop = iconRect.top;
		if (line2.length() < 1) {
			// A single line is centred vertically, (120 - 40) / 2 = 40; two lines start at the
			// icon top.
			textTop = (destRect.height() - textHeight) / 2;
		}
		line1Rect.set(textLeft, textTop, textLeft + textWidth - padding, textTop + textHeight);
		line2Rect.set(textLeft, textTop + textHeight, textWidth + textLeft - padding,
				textTop + textHeight + textHeight);

		p.drawLeftText(line1, line1Rect, textColor);
		p.drawLeftText(line2, line2Rect, textColor);
	}

	public void setIcon(String icon) {
		this.icon = icon;
		invalidate();
	}

	public void setTextLine1(String text) {
		this.textLine1 = text;
		invalidate();
	}

	public void setTextLine2(String text) {
		this.textLine2 = text;
		invalidate();
	}
}

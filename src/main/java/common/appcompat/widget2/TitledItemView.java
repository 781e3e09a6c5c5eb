/*
 * List row drawn in three parts. The left text sits in a square at the start and the right text in
 * a square at the end, both as tall as the row minus padding. The middle text runs between them at
 * half that height. All text is dimmed when the row is not clickable.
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

public class TitledItemView extends TouchFeedbackView 
{
	String leftText = "";
	public String middleText = "";
	String rightText = "";

	public TitledItemView(Context context, String leftText, String middleText, String rightText) {
		super(context);
		// The constructor trims all three strings, so none may be null.
		this.leftText = leftText.trim();
		this.middleText = middleText.trim();
		this.rightText = rightText.trim();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		TextPainter painter = new TextPainter(canvas);
		int foregroundColor = DisplayConfig.colorDark; 

		if (!isClickable())
			foregroundColor = ColorUtils.averageColor(DisplayConfig.colorDark, DisplayConfig.colorGray);

		Rect textRect = new Rect();
		Rect valueRect = new Rect();
		Rect rightRect = new Rect();
		
		Rect canvasRect = canvas.getClipBounds();
		// The left square assumes the clip top is 0, e.g. height 60 and padding 6 give a square
		// from 6 to 54 and a 48 px text size.
		textRect.set(padding, padding, canvasRect.bottom - padding, canvasRect.bottom - padding);
		// The right square's side is the full row height; with width 400 it spans x from 334 to
		// 394.
		rightRect.set(canvasRect.right - padding - (canvasRect.bottom - canvasRect.top), padding, canvasRect.right - padding,
				canvasRect.bottom - padding);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(FontLoader.getTypeface(context));
		paint.setColor(foregroundColor);
		paint.setTextSize(textRect.height());

		canvas.drawText(leftText, textRect.left, textRect.bottom, paint);
		canvas.drawText(rightText, rightRect.left, rightRect.bottom, paint);

		// middle text sits between the left and right texts at half their height
		int iconNameLeft = textRect.right + padding * 2;
		// Continuing the example, the middle text starts at 54 + 12 = 66, ends at 382, and is 24
		// px tall starting at y = 18.
		int iconNameWidth = rightRect.right - iconNameLeft - padding;
		int valueHeight = textRect.height() / 2;
		int valueTop = (canvasRect.height() - valueHeight) / 2;

		valueRect.set(iconNameLeft, valueTop, iconNameLeft + iconNameWidth - padding, valueHeight + valueTop);

		painter.drawLeftText(middleText, valueRect, foregroundColor);
		
	}

	/**
	 * Replaces the right text without trimming, unlike the constructor, and redraws.
	 */
	public void setIcon(String icon) {
		rightText = icon;
		invalidate();
	}
	
}

/*
 * Fits strings into rectangles and draws them on one Canvas. fitText picks a text size from the
 * container's height, shrinks it until the text fits, and aligns it. layoutText fits the text and
 * then draws it with drawTextInRect, which reads the size back from the rectangle's height. The
 * outline width comes from DisplayConfig, so init must have run first.
 */
package common.appcompat.text;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import common.appcompat.DisplayConfig;

public class TextPainter {

	Canvas canvas = null;

	public TextPainter(Canvas canvas) {
		this.canvas = canvas;
	}

	public Rect measureTextSize(String text, int textSize) {
		Paint p = new Paint();
		p.setTextSize(textSize);
		return measureBounds(text, p, false);
	}

	/**
	 * Width comes from the text itself, but top and bottom come from a sample string. Strings
	 * measured with the same Paint therefore share one height. Both are measured relative to the
	 * baseline, so top is negative and bottom is the descent.
	 */
	public Rect measureBounds(String text, Paint p, boolean digitOnly) {
		String generic = "ajlAXQ1";	// offsets full glyphs to get cap-to-descender height
		if (digitOnly) {
			generic = "0123456789";	// line-height size on numerals
		}
		Rect lineBounds = new Rect();
		p.getTextBounds(generic, 0, generic.length(), lineBounds);
		Rect bounds = new Rect();
		p.getTextBounds(text, 0, text.length(), bounds);
		bounds.set(bounds.left, lineBounds.top, bounds.right, lineBounds.bottom);
		return bounds;
	}

	public RectF layoutText(String text, Rect containerRect, int fillColor, int strokeColor, HAlign hAlign, VAlign vAlign, boolean digitOnly) {
		// Empty text gives a zero-width rectangle at the container's left edge and draws nothing.
		if (text.length() < 1) {
			return new RectF(containerRect.left, containerRect.top, containerRect.left, containerRect.bottom);
		} else {
			RectF textRect = fitText(text, containerRect, hAlign, vAlign, digitOnly);
			drawTextInRect(text, textRect, fillColor, strokeColor);
			return textRect;
		}
	}

	// Shrinks the text to fit containerRect and aligns it there; the result's bottom is the baseline
	public RectF fitText(String text, Rect containerRect, HAlign hAlign, VAlign vAlign, boolean digitOnly) {
		if (text.length() < 1) {
			return new RectF(containerRect.left, containerRect.top, containerRect.left, containerRect.bottom);
		} else {
			Paint p = new Paint();
			p.setAntiAlias(true);
			float textSize = containerRect.height();
			p.setTextSize(textSize);
			Rect bounds = measureBounds(text, p, digitOnly);

			// adjust text size to fit width and height
			while (textSize > 4 && bounds.width() > containerRect.width()) {
				// Scales the size in proportion to the overflow. For example, at size 40 a text
				// 200 wide in a 100-wide box drops to 20, then it is measured again.
				textSize = containerRect.width() * textSize  / bounds.width();
				p.setTextSize(textSize);
				bounds = measureBounds(text, p, digitOnly);			}
			// Both loops stop once the size is 4 or less, so very small boxes can still overflow.
			while (textSize > 4 && bounds.height() > containerRect.height()) {
				textSize = containerRect.height() * textSize  / bounds.height();
				p.setTextSize(textSize);
				bounds = measureBounds(text, p, digitOnly);
			}

			RectF textRect = new RectF();
			switch (hAlign) {
				case Left:
					textRect.left = containerRect.left;
					break;
				case Center:
					textRect.left = containerRect.left + ((containerRect.width() - bounds.width()) / 2);
					break;
				case Right:
					textRect.left = containerRect.right - bounds.width();
					break;
			}
			switch (vAlign) {
				case Top:
					textRect.bottom = containerRect.top + bounds.height();
					break;
				case Center:
					// Centers the measured box and lifts the baseline by the descent. For a 0..40
					// box with bounds -30..8: 40 - 1 - 8 = 31.
					textRect.bottom = containerRect.bottom - ((containerRect.height() - bounds.height()) / 2) - bounds.bottom;
					break;
				case Bottom:
					textRect.bottom = containerRect.bottom;
					break;
			}
			textRect.right = textRect.left + bounds.width();
			// The rectangle's height equals the text size, which drawTextInRect uses as the paint
			// size.
			textRect.top = textRect.bottom - textSize;
			return textRect;
		}
	}

	public void drawGradientRect(Rect rect, int startColor, int endColor) {
		Paint p = new Paint();
		// The gradient runs vertically from the top to the bottom of the rectangle.
		p.setShader(new LinearGradient(0, rect.top, 0, rect.bottom, startColor, endColor, Shader.TileMode.MIRROR));
		canvas.drawRect(rect, p);
	}

	public void drawOutlinedText(String text, float x, float y, float textSize, float strokeWidth, int fillColor, int strokeColor) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setTextSize(textSize);

		p.setStrokeWidth(strokeWidth);
		p.setColor(strokeColor);
		p.setStyle(Paint.Style.STROKE);
		// The stroke is drawn first so that the fill then covers its inner half.
		canvas.drawText(text, x, y, p);

		p.setColor(fillColor);
		p.setStyle(Paint.Style.FILL);
		canvas.drawText(text, x, y, p);
	}

	public void drawCenteredText(String text, Rect containerRect, int fillColor) {
		// A stroke color of 0 means no outline is drawn.
		drawAlignedText(text, containerRect, fillColor, 0, HAlign.Center, VAlign.Center);
	}

	public void drawAlignedText(String text, Rect containerRect, int fillColor, int strokeColor, HAlign hAlign, VAlign vAlign) {
		layoutText(text, containerRect, fillColor, strokeColor, hAlign, vAlign, false);
	}

	public void drawTextInRect(String text, RectF textRect, int fillColor, int strokeColor) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setTextSize(textRect.height());

		// Zero here means no outline. The stroke width is half of baseSize.eighthSize.
		if (strokeColor != 0) {
			p.setColor(strokeColor);
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(DisplayConfig.baseSize.eighthSize / 2);
			canvas.drawText(text, textRect.left, textRect.bottom, p);
		}

		p.setColor(fillColor);
		p.setStyle(Paint.Style.FILL);
		canvas.drawText(text, textRect.left, textRect.bottom, p);
	}

	public void drawLeftText(String text, Rect containerRect, int fillColor) {
		drawAlignedText(text, containerRect, fillColor, 0, HAlign.Left, VAlign.Center);
	}
}

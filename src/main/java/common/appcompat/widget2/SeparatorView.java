/*
 * Non-clickable horizontal rule: a round-capped line, as thick as padding, drawn across the
 * vertical middle in a color halfway between dark and gray. Its exact height is half of the base
 * view's.
 */
package common.appcompat.widget2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import common.appcompat.DisplayConfig;
import common.appcompat.text.ColorUtils;

public class SeparatorView extends TouchFeedbackView 
{
	public SeparatorView( Context context)
	{
		super(context );
		setClickable(false);
	}

	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);

		canvas.drawColor(Color.TRANSPARENT);

		int textColor = ColorUtils.averageColor(DisplayConfig.colorDark, DisplayConfig.colorGray);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(textColor);

		float half = canvas.getClipBounds().height() / 2.f;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(padding);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// Each end is inset by half the height so the round caps stay inside, e.g. height 20 and
		// right edge 300 draw from x = 10 to 290 at y = 10.
		canvas.drawLine(half, half, canvas.getClipBounds().right - canvas.getClipBounds().height() / 2.f, half, paint);
	}

	@Override
	protected Point getExactSizeInPixels()
	{
		Point size = super.getExactSizeInPixels();
		int height = size.y;
		height /= 2;
		return new Point( -1, height);
	}
}

/*
 * A full-width view, one base size tall, that fills itself with a fading button colour while
 * pressed or tapped and reports taps as Event.Click through clickDispatcher; a TouchTracker is
 * built on it at construction.
 */
package common.appcompat.widget2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.ViewGroup;

import common.Event;
import common.EventSource;
import common.appcompat.DisplayConfig;
import common.appcompat.text.TimedFade;

public class TouchFeedbackView extends ExactSizeView implements TouchTarget {

	public EventSource clickDispatcher = new EventSource();

	protected int padding = 0;
	private int baseSize = 0;
	TimedFade pressAnimation = null;

	public TouchFeedbackView(Context context) {
		super(context);
		baseSize = DisplayConfig.baseSize.fullSize;
		// Padding is a sixth of the base size, e.g. 20 px for a 120 px base; subclasses lay out
		// with it.
		padding = baseSize / 6;
		setClickable(true);
		new TouchTracker(this);
	}

	// === implementation of TouchTarget interface ===

	@Override
	public void onTap(float x, float y) {
		if (isClickable()) {
			pressAnimation = new TimedFade(0, 1000, DisplayConfig.colorButton);
			clickDispatcher.dispatch(this, Event.Click);
			invalidate();
		}
	}

	@Override
	public boolean onTouchDown(float x, float y) {
		// Only a clickable view claims the touch-down; otherwise false is returned and no
		// highlight starts.
		boolean taken = false;
		if (isClickable()) {
			pressAnimation = new TimedFade(100, 10000, DisplayConfig.colorButton);
			taken = true;
			invalidate();
		}
		return taken;
	}

	@Override
	public void onTouchUp(float x, float y) {
		// Release drops the highlight at once, whichever fade started it.
		pressAnimation = null;
		invalidate();
	}

	// === end of TouchTarget interface ===

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		Paint paint = new Paint();
		if (pressAnimation != null && !pressAnimation.isExpired()) {
			paint.setColor(pressAnimation.getColorWithAlpha());
			canvas.drawRect(canvas.getClipBounds(), paint);
			// While the fade has not expired, another draw is queued about 66 ms later, so the
			// overlay keeps updating until it does.
			postInvalidateDelayed(66);
		}
	}

	@Override
	protected Point getExactSizeInPixels() {
		return new Point(ViewGroup.LayoutParams.MATCH_PARENT, baseSize);
	}

}

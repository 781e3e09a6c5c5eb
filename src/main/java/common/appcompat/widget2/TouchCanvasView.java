/*
 * View whose drawing is done by listeners: each onDraw stores the canvas in a public field and
 * dispatches Event.Draw so subscribers can paint on it. onTouchEvent records the touch point
 * before the base handling runs. The click and long-click listeners installed in the constructor
 * therefore forward Event.Click or Event.LongClick and call onSingleTap or onLongTap with that
 * point.
 */
package common.appcompat.widget2;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import common.EventSource;
import common.Event;

public class TouchCanvasView extends ExactSizeView
{
	public EventSource listeners = new EventSource();

	float touchX = 0;
	float touchY = 0;

	public TouchCanvasView(Context context)
	{
		super(context);
		setOnClickListener(new CanvasClickListener(this));
		setOnLongClickListener(new CanvasLongClickListener(this));
	}

	public void refresh()
	{
		// Both redraws and remeasures, for when the content or the exact size changes.
		invalidate();
		requestLayout();
	}

	public void onSingleTap(float touchX, float touchY)
	{
	}

	public boolean onLongTap(float touchX, float touchY)
	{
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		this.canvas = canvas;
		listeners.dispatch(this, Event.Draw);
	}

	public Canvas canvas = null;

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		touchX = event.getX();
		touchY = event.getY();
		
		return super.onTouchEvent(event);
	}
}

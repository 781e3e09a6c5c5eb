/*
 * On a click, dispatches Event.Click to the canvas view's listeners, then calls onSingleTap with
 * the last touch point the view recorded.
 */
package common.appcompat.widget2;

import android.view.View;

import common.Event;

class CanvasClickListener implements View.OnClickListener
{
	final TouchCanvasView owner;

	CanvasClickListener(TouchCanvasView owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		owner.listeners.dispatch(v, Event.Click);
		owner.onSingleTap(owner.touchX, owner.touchY);
	}

}

/*
 * On a long click, dispatches Event.LongClick to the canvas view's listeners, then returns
 * onLongTap's answer as whether the long click was consumed.
 */
package common.appcompat.widget2;

import android.view.View;

import common.Event;

class CanvasLongClickListener implements View.OnLongClickListener
{
	final TouchCanvasView owner;

	CanvasLongClickListener(TouchCanvasView owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean onLongClick(View v)
	{
		owner.listeners.dispatch(v, Event.LongClick);
		return owner.onLongTap(owner.touchX, owner.touchY);
	}
}

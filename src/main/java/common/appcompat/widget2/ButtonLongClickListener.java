/*
 * Forwards a long click on a ThemedButton to its styler as Event.LongClick, then returns false so
 * the long click is not consumed.
 */
package common.appcompat.widget2;

import android.view.View;

import common.Event;

class ButtonLongClickListener implements View.OnLongClickListener
{
	final ThemedButton owner;

	ButtonLongClickListener(ThemedButton owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean onLongClick(View v)
	{
		((ThemedButton) v).styler.dispatch(v, Event.LongClick);
		return false;
	}
}

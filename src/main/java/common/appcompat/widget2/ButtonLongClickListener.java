package common.appcompat.widget2;

import android.view.View;

import common.Event;

class ButtonLongClickListener implements View.OnLongClickListener
{
	final ThemedButton owner;

	ButtonLongClickListener(ThemedButton mainActivity)
	{
		this.owner = mainActivity;
	}

	/**
	 * Returning false does not consume the long press.
	 */
	@Override
	public boolean onLongClick(View arg0)
	{
		((ThemedButton) arg0).styler.dispatch(arg0, Event.LongClick);
		return false;
	}
}

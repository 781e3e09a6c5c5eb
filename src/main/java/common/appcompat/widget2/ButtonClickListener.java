/*
 * Forwards a click on a ThemedButton to that button's styler as Event.Click, with the view as
 * source.
 */
package common.appcompat.widget2;

import android.view.View;

import common.Event;

class ButtonClickListener implements View.OnClickListener
{
	final ThemedButton owner;

	ButtonClickListener(ThemedButton owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		((ThemedButton)v).styler.dispatch(v, Event.Click);
	}
}

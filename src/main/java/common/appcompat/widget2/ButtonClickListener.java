package common.appcompat.widget2;

import android.view.View;

import common.Event;

class ButtonClickListener implements View.OnClickListener
{
	final ThemedButton owner;

	ButtonClickListener(ThemedButton mainActivity)
	{
		this.owner = mainActivity;
	}

	/**
	 * Dispatches Click on the clicked view's styler, so the view must be a ThemedButton.
	 */
	@Override
	public void onClick(View arg0)
	{
		((ThemedButton)arg0).styler.dispatch(arg0, Event.Click);
	}
}

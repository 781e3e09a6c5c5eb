/*
 * Turns Enter key events and the IME Done action into Event.Done on the field's styler, returning
 * false so the default editor handling still runs.
 */
package common.appcompat.widget2;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import common.Event;

class EditorActionListener implements TextView.OnEditorActionListener
{
	final EditField owner;

	EditorActionListener(EditField editField)
	{
		this.owner = editField;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// && binds tighter than ||, so Done fires for any Enter key event, or for IME_ACTION_DONE
		// even when the event is null.
		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE)
			owner.styler.dispatch(owner, Event.Done);
		return false;
	}
}

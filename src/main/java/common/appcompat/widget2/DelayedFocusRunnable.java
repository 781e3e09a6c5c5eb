/*
 * A Runnable that, when it runs, gives an edit field focus and asks the input method to show the
 * soft keyboard for it.
 */
package common.appcompat.widget2;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Focuses the field and shows the keyboard for it.
 */
class DelayedFocusRunnable implements Runnable
{
	final EditField owner;
	final EditField field;

	DelayedFocusRunnable(EditField owner, EditField field)
	{
		this.owner = owner;
		this.field = field;
	}

	@Override
	public void run()
	{
		// Focus comes first, because showSoftInput acts on the focused view.
		field.requestFocus();
		InputMethodManager keyboard = (InputMethodManager) field.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT is only a request, and the system may decline it.
		keyboard.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
	}
}

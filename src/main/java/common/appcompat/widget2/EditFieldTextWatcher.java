package common.appcompat.widget2;

import android.text.Editable;
import android.text.TextWatcher;

import common.Event;

/**
 * Sends Edit through the field's styler after every change of its text.
 */
class EditFieldTextWatcher implements TextWatcher
{
	final EditField owner;

	EditFieldTextWatcher(EditField editField)
	{
		this.owner = editField;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		owner.styler.dispatch(owner, Event.Edit);
	}
}

/*
 * EditField limited to one line of at most 256 characters, filling its parent's width and wrapping
 * its content height, with the cursor shown.
 */
package common.appcompat.widget2;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

public class SingleLineEditField extends EditField
{

	public SingleLineEditField(Context context )
	{
		super(context);
		setMaxLength(256);
		setGravity(Gravity.LEFT | Gravity.TOP );
		setSingleLine(true);
		setCursorVisible(true);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

}

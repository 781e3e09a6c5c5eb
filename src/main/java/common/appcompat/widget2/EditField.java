/*
 * EditText styled for the app, with a white background, a border that changes with state, padding,
 * and black body-sized text. Editor actions and text changes are handled by helper listeners that
 * hold this field and reach callers through its styler, for example with Event.Done. Further
 * helpers re-enter the text, request focus after a delay, set a custom cursor and limit the
 * length.
 */
package common.appcompat.widget2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

import common.EventSource;
import common.appcompat.DisplayConfig;
import common.appcompat.ResourceIds;
import common.appcompat.text.ShapeFactory;

public class EditField extends EditText
{
	public EventSource styler = new EventSource();
	
	public EditField(Context context )
	{
		super(context);
		setBackgroundColor(Color.WHITE);
		setGravity(Gravity.LEFT | Gravity.TOP );
		setRawInputType(InputType.TYPE_CLASS_TEXT);
		setMinLines(1);
		setTextSize(DisplayConfig.baseSizeSp.bodySize);
		setTextColor(Color.BLACK);
		StateListDrawable stateListDrawable = new StateListDrawable();
		LayerDrawable light = ShapeFactory.createDoubleRing(context , 2, 1, DisplayConfig.getPrimaryColor(), DisplayConfig.colorLight);
		GradientDrawable shape = ShapeFactory.createRoundRect(context , 2);
		// StateListDrawable picks the first matching entry, so the empty catch-all state must come
		// last; when focused the round rect is drawn under the ring, otherwise only the ring is
		// drawn.
		stateListDrawable.addState(new int[] { android.R.attr.state_focused }, new LayerDrawable(new Drawable[] { shape, light }));
		stateListDrawable.addState(new int[] {  }, light );
		setBackgroundDrawable(stateListDrawable);

		int padding = DisplayConfig.baseSizeDp.padding;
		setPadding(padding, padding, padding, padding);

		setOnEditorActionListener(new EditorActionListener(this));
		addTextChangedListener(new EditFieldTextWatcher(this));

		applyCursorDrawable();

	}

	/**
	 * Re-enters the current text through an emptied buffer, so it passes through the installed
	 * filters and text watcher again.
	 */
	public void reapplyText()
	{
		String text = getText().toString();
		setText("");
		append(text);
	}

	public void requestFocusDelayed()
	{
		// Handler() binds to the calling thread's looper, so this must be called on a thread that
		// has one, normally the UI thread; focus is requested 200 ms later.
		new Handler().postDelayed(new DelayedFocusRunnable(this, this), 200L);
	}

	public void applyCursorDrawable()
	{
		try
		{
			Field f;
			// Sets a private TextView field by reflection; any failure is ignored and the field
			// keeps its previous value.
			f = TextView.class.getDeclaredField("mCursorDrawableRes");
			f.setAccessible(true);
			f.set(this, ResourceIds.cursor);
			
		}
		catch (Exception e)
		{
		}
	}

	public String getString()
	{
		return getText().toString();
	}
	
	public String getStringTrim()
	{
		return getText().toString().trim();
	}
	
	public void setMaxLength(int maxLength)
	{
		// Replaces any existing filters with this single length limit.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	}
}

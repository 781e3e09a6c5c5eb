/*
 * TextView that can adjust its own text size one pixel at a time while drawing. With
 * shrinkToHeight it shrinks until the wrapped text fits the drawn height. With fitToWidth it grows
 * or shrinks toward the padded bounds, using a single-line measurement. Each step measures a
 * throwaway TextView that copies this view's text, size and typeface, so the real view is not
 * remeasured for the test. A size change inside onDraw leads to another layout and draw, so
 * fitting settles over several frames; onSizeChanged clears the fit direction and reports width
 * changes through styler.
 */
package common.appcompat.widget2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import common.EventSource;
import common.Event;
import common.appcompat.DisplayConfig;

public class AutoSizeTextView extends TextView
{

	/**
	 * Event.WidthChanged is dispatched on this source from onSizeChanged whenever the width
	 * differs.
	 */
	public EventSource styler = new EventSource();

	public AutoSizeTextView(Context ctx, String text)
	{
		super(ctx);
		this.context = ctx;
		initialize(ctx);
		setText(text);
	}

	public AutoSizeTextView(Context ctx)
	{
		super(ctx);
		this.context = ctx;
		initialize(ctx);
	}

	Context context = null;
	/**
	 * Text seen on the previous fitToWidth pass; a mismatch resets fitState.
	 */
	String lastText = "";
	int fitState = 0;
	/**
	 * Both modes are off by default; callers set them directly, and both blocks in onDraw run if
	 * both are on.
	 */
	public boolean shrinkToHeight = false;
	public boolean fitToWidth = false;

	private void initialize(Context ctx)
	{
		// The one-argument setTextSize takes sp, while the fitting code later works in raw pixels
		// through COMPLEX_UNIT_PX.
		setTextSize(DisplayConfig.baseSizeSp.text);
		setGravity(Gravity.LEFT | Gravity.TOP);
		setTextColor(DisplayConfig.colorHeader);
		int padding = DisplayConfig.baseSizeDp.spacing;
		setPadding(padding, padding, padding, padding);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public int getIdealMultilineTextHeight()
	{
		// Height the text would need when wrapped at the current width: the width is exact, the
		// height unbounded, and padding is copied.
		TextView r = new TextView(context);
		r.setText(getText());
		// getTextSize returns pixels, so the copy is set in pixels to match exactly.
		r.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
		r.setTypeface(getTypeface());
		r.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
		r.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return r.getMeasuredHeight();
	}

	public Rect getIdealSinglelineTextSize()
	{
		TextView r = new TextView(context);
		r.setText(getText());
		r.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
		r.setTypeface(getTypeface());
		// Both sides are unbounded, so only explicit line breaks wrap; no padding is copied, which
		// matches the padded-out bounds it is compared with in onDraw.
		r.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return new Rect(0, 0, r.getMeasuredWidth(), r.getMeasuredHeight());
	}
	

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Shrinking stops once the size falls below 4 px.
		if (shrinkToHeight && getTextSize() >= 4)
		{
			// Compares against the full clip height, since the measured height already includes
			// padding.
			if ( getIdealMultilineTextHeight() > canvas.getClipBounds().height() )
			{
				setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() - 1);
			}
		}
		
		if (fitToWidth )
		{
			// fitState is 0 when fresh, 1 while growing and -1 while shrinking; once it has moved
			// one way it never reverses, so it cannot oscillate. New text or a new size resets it.
			if (!lastText.equals(getText().toString()))
				fitState = 0;
			lastText = getText().toString();

			Rect bounds = canvas.getClipBounds();
			// Reduces the clip bounds to the inner area, e.g. 220x70 with padding 10 on every side
			// gives 200x50.
			bounds.set(0, 0, bounds.width() - getPaddingLeft() - getPaddingRight(), bounds.height() - getPaddingTop() - getPaddingBottom());

			Rect idealSize = getIdealSinglelineTextSize();

			// Grows only while both measured sides are under 95% of the inner area, e.g. a 200x50
			// inner area and 180x40 text grows (180 < 190, 40 < 47.5); a side between 95% and 100%
			// is left alone.
			if (fitState >= 0 && idealSize.width() < bounds.width() * .95f && idealSize.height() < bounds.height() * .95f)
			{
				setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() + 1);
				fitState = 1;
			}
			else if (fitState <= 0 && getTextSize() >= 4 && (idealSize.width() > bounds.width() || idealSize.height() > bounds.height()))
			{
				// Shrinks when either side overflows, down to the same 4 px floor.
				setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() - 1);
				fitState = -1;
			}
		}

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// A new size can change the fit in either direction, so the one-way lock is cleared.
		fitState = 0;

		if (w != oldw)
			styler.dispatch(this, Event.WidthChanged);

	}

}

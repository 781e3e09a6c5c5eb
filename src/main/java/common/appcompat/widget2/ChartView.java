/*
 * Custom-drawn row of labelled boxes with an animated height. On each draw, layoutItems sizes the
 * boxes from the visible positions and the width, then the background, fade highlights and labels
 * are painted in that order. Touches arrive through a TouchTracker: a press starts a long
 * highlight on the items under the finger, a release clears every highlight, and a tap inside the
 * view gives the first visible hit a short fade and calls onItemReleased. Subclasses customise
 * through the hooks onItemReleased, onItemFadeEnded, onTapOutside and shouldSkipItem, which do
 * nothing by default.
 */
package common.appcompat.widget2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.HashMap;

import common.XorShiftRandom;
import common.appcompat.DisplayConfig;
import common.appcompat.FontLoader;
import common.appcompat.text.ColorUtils;
import common.appcompat.text.TextItem;
import common.appcompat.text.TextPainter;
import common.appcompat.text.TimedFade;

/**
 * Draws each item as a box in one row: position is the signed slot, label the drawn glyph,
 * and touches go through TouchTracker.
 */
public class ChartView extends AnimatedHeightView implements TouchTarget
{
	/**
	 * Keyed by the name passed to setItem.
	 */
	public HashMap<String, TextItem> itemsByKey = new HashMap<String, TextItem>();

	/**
	 * Target height reported through getTargetHeight; layoutItems updates it when the box size
	 * changes.
	 */
	int height = 0;

	public ChartView(Context context, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom)
	{
		super(context);

		setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		// Initial height is one item box plus vertical padding, until layoutItems recomputes it.
		height = DisplayConfig.baseSizeSp.fullSize + paddingTop + paddingBottom;
		setToHeight(height);
		setClickable(true);
		// The tracker installs itself as this view's touch listener, which keeps it reachable, so
		// no field is needed.
		new TouchTracker(this);
	}

	/**
	 * Fits every visible slot across the width. Example: peak 5, valley -2 gives length 7; inner
	 * width 380 and spacing 10 give (380 - 6*10) / 7 ≈ 45.7, capped at baseSizeSp.fullSize.
	 */
	private void layoutItems()
	{
		float peak = 0;
		float valley = 0;

		for (TextItem item : itemsByKey.values())
		{
			if (!item.visible)
				continue;
			if (peak < item.position)
				peak = item.position;
			if (valley > item.position)
				valley = item.position;
		}

		// With no visible items length is 0; for a positive numerator the float division gives
		// infinity, which the cap below turns into fullSize.
		float length = peak + Math.abs(valley);
		float boxHeight = (getWidth() - getPaddingLeft() - getPaddingRight() - (length - 1) * DisplayConfig.baseSizeSp.spacing) / length;

		if (boxHeight > DisplayConfig.baseSizeSp.fullSize)
			boxHeight = DisplayConfig.baseSizeSp.fullSize;

		// Height is changed only while the view is visible and no height animation is in progress,
		// and only when the rounded-up box height plus padding differs.
		if ( getVisible() && heightAnimator == null )
			if ( height != XorShiftRandom.ceilToInt(boxHeight) + getPaddingTop() + getPaddingBottom() )
			{
				height = XorShiftRandom.ceilToInt(boxHeight) + getPaddingTop() + getPaddingBottom();
				setToHeight(height);
			}

		// Boxes take the current laid-out inner height as both height and width, so each bound is
		// square.
		int top = getPaddingTop();
		int bottom = getHeight() - getPaddingBottom();
		int size = (bottom - top);

		// positive values count from the left edge, others from the right edge
		for (TextItem item : itemsByKey.values())
		{
			int left = 0;
			if ( item.position > 0 )
			{
				// Position 1 starts at the left padding and each further step adds one box plus
				// spacing, e.g. box 45 and spacing 10 put position 3 at paddingLeft + 110.
				left = (int) (getPaddingLeft() + ((item.position - 1) * (boxHeight + DisplayConfig.baseSizeSp.spacing)));
			}
			else
			{
				// Position -1 with width 400, right padding 10, box 45 and spacing 10 gives left =
				// -55 + 390 = 335; position 0 starts at the inner right edge.
				left = (int) (item.position * (boxHeight + DisplayConfig.baseSizeSp.spacing) + getWidth() - getPaddingRight());
			}
			// Invisible items get bounds as well, and onTouchDown tests them.
			item.bounds.set(left, top, left + size, bottom);
		}
	}

	/**
	 * Creates an item on first use; the key also becomes its name.
	 */
	protected TextItem getOrCreateItem( String name )
	{
		if (!itemsByKey.containsKey(name ) )
		{
			TextItem item = new TextItem();
			item.name = name;
			itemsByKey.put(name, item );
		}
	
		return itemsByKey.get(name );
	}

	/**
	 * Layout waits for the next onDraw; the returned item lets callers change fields such as
	 * visible or enabled.
	 */
	public TextItem setItem( String name, float position, String label)
	{
		TextItem item = getOrCreateItem( name );
		item.position = position;
		item.label = label;
		invalidate();
		return item;
	}
	
	/**
	 * The first visible hit, padded by half the spacing, gets a 1000 ms fade and onItemReleased; a
	 * miss goes to onTapOutside.
	 */
	@Override
	public void onTap(float touchX, float touchY)
	{
		if ( isClickable())
		{
			for ( TextItem item : itemsByKey.values() )
			{
				if (!item.visible )
					continue;
			
				if ( item.containsPoint(touchX, touchY, DisplayConfig.baseSizeSp.spacing / 2 ))
				{
					item.fade = new TimedFade(0,1000,	 DisplayConfig.colorButton);
					invalidate();
					onItemReleased(item);
					return;
				}
			}
			
			onTapOutside(touchX, touchY);
		}
	}

	/**
	 * Highlights are drawn before the labels, so text stays on top. While an enabled item has a
	 * live fade, a redraw is scheduled 1000 / 15 = 66 ms later to keep the animation going. An
	 * expired fade fires onItemFadeEnded once and is then cleared, while a disabled item's live
	 * fade is neither drawn nor cleared.
	 */
	protected void drawHighlights(Canvas canvas)
	{
		Paint paint = new Paint();
		paint.setTypeface(FontLoader.getTypeface(context));

		int spacing = DisplayConfig.baseSizeSp.spacing / 2;
		for (TextItem item : itemsByKey.values())
		{
			if ( item.enabled &&  item.fade != null && !item.fade.isExpired() )
			{
				paint.setColor(item.fade.getColorWithAlpha() );
				
				// The highlight extends half the spacing past each side, matching the hit padding.
				Rect rect = new Rect(item.bounds.left - spacing, item.bounds.top - spacing, item.bounds.right + spacing, item.bounds.bottom + spacing);
				canvas.drawRect(rect, paint);
				postInvalidateDelayed(1000 / 15);
			}
			else if ( item.fade != null && item.fade.isExpired() )
			{
				onItemFadeEnded(item);
				item.fade = null;
			}
		}
	}

	protected void drawBackground(Canvas canvas, int headerColor, int primaryColor)
	{
		TextPainter painter = new TextPainter(canvas);

		Rect bounds = canvas.getClipBounds();
		// Splits the clip bounds at the vertical midpoint; the bottom half swaps the two colors so
		// the halves mirror each other.
		painter.drawGradientRect(new Rect(bounds.left, bounds.top, bounds.right, (bounds.top + bounds.bottom) / 2), headerColor, primaryColor);
		painter.drawGradientRect(new Rect(bounds.left, (bounds.top + bounds.bottom) / 2, bounds.right, bounds.bottom), primaryColor, headerColor);
	}

	/**
	 * Hook called from drawHighlights when an item's fade has expired, just before the fade is
	 * cleared.
	 */
	protected void onItemFadeEnded(TextItem item)
	{

	}
	
	/**
	 * Subclasses return true to keep an item's label from being drawn; highlights are unaffected.
	 */
	protected boolean shouldSkipItem( Canvas canvas, TextItem item)
	{
		return false;
	}

	protected void drawRowBackground(Canvas canvas)
	{
		drawBackground(canvas, DisplayConfig.colorHighlight, ColorUtils.averageColor( DisplayConfig.colorHighlight, DisplayConfig.colorBackground ));
	}

	protected void onItemReleased(TextItem item) {
		
	}

	/**
	 * Marks every item within half the spacing of the point, visible or not, as selected and gives
	 * it a long fade. Returning true while clickable makes TouchTracker treat the press as active.
	 */
	@Override
	public boolean onTouchDown(float touchX, float touchY)
	{
		if ( isClickable())
		{
			for ( TextItem item : itemsByKey.values() )
			{
				if ( item.containsPoint(touchX, touchY, DisplayConfig.baseSizeSp.spacing / 2 ))
				{
					item.fade = new TimedFade(100,10000,	 DisplayConfig.colorButton);
					item.selected = true;
					invalidate();
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public void onTouchUp(float touchX, float touchY)
	{
		// On a release this runs before onTap, so the fade that onTap sets afterwards survives.
		for ( TextItem item : itemsByKey.values() )
		{
			item.fade = null;
			item.selected = false;
		}
		
		invalidate();
	}

	protected void onTapOutside(float touchX, float touchY)
	{
	}

	@Override
	public int getTargetHeight()
	{
		return height;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		canvas.drawColor(Color.TRANSPARENT);

		// Runs on every draw, so values from setItem take effect on the next frame.
		layoutItems();
		drawRowBackground(canvas);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(FontLoader.getTypeface(context));

		int spacing = DisplayConfig.baseSizeSp.spacing / 2;

		drawHighlights(canvas);
		
		for (TextItem item : itemsByKey.values())
		{
			if ( shouldSkipItem(canvas, item) )
				continue;
			
			if ( item.visible )
			{
				paint.setColor(DisplayConfig.colorWhite);
				
				if ( !item.enabled )
					paint.setAlpha(255/3);
				else
					paint.setAlpha(255);

				// The label inset is one eighth of the box height on each side, e.g. height 48
				// gives inset 6 and a 36 px text size, drawn with its baseline at the inset
				// bottom.
				int textSize = item.bounds.height();
				textSize /= 8;
				Rect textRect = new Rect(item.bounds.left + textSize, item.bounds.top + textSize, item.bounds.right - textSize, item.bounds.bottom
						- textSize);

				paint.setTextSize(textRect.height());
				canvas.drawText(item.label, textRect.left, textRect.bottom, paint);
			}
		}
	}

}

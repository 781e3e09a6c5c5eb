/*
 * View that can pin its measured size. getExactSizeInPixels supplies a width and a height, where
 * -1 leaves the parent's spec unchanged, and onMeasure turns any non-negative value into an
 * EXACTLY spec. setHeight stores the height and asks this view and its parent for a new layout.
 * Subclasses can override getExactSizeInPixels to derive their size from exactHeight.
 */
package common.appcompat.widget2;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import common.EventSource;
import common.appcompat.LayoutParamsFactory;

public abstract class ExactSizeView extends View
{
	protected Context context = null;
	
	public EventSource styler = new EventSource();

	public ExactSizeView(Context context)
	{
		super(context);
		this.context = context;
	}

	protected Point getExactSizeInPixels()
	{
		return new Point( -1, exactHeight );
	}
	
	/**
	 * -1 means no fixed height.
	 */
	int exactHeight = -1;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		Point size = getExactSizeInPixels();
		
		if ( size.x >= 0 )
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(size.x, MeasureSpec.EXACTLY);

		if ( size.y == 0 )
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(size.y, MeasureSpec.EXACTLY);
		else if ( size.y >= 0 )
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(size.y, MeasureSpec.EXACTLY);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	public void setHeight( int height )
	{
		this.exactHeight = height; 
		setLayoutParams(LayoutParamsFactory.createParams(false, false));
		getLayoutParams().height = height;
		requestLayout();
		invalidate();
		
		// The view must already have a parent at this point.
		getParent().requestLayout();
	}
}

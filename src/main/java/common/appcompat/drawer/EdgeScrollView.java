package common.appcompat.drawer;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroller that exposes atStart and atEnd flags.
 */
public class EdgeScrollView extends HorizontalScrollView
{
	public boolean atStart = false;
	public boolean atEnd = false;
	
	public EdgeScrollView(Context context)
	{
		super(context);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean hit = false;
		
		// An exception from the base class counts as not intercepting.
		try { hit = super.onInterceptTouchEvent(ev); } catch(Exception ex) {}
		
		return hit;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		//positions within two pixels of an edge count as being at that edge
		atStart = l <= oldl && l <= 2;
		
		View child = getChildAt(0);//a scroll view holds only one child
        
        // True only when not scrolling back; e.g. width 300, scroll 499 and child 800 give 801 >
        // 800.
        atEnd = oldl <= l && (getWidth() + l) + 2 > child.getWidth();
	}
}

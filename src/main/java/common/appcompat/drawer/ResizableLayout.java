/*
 * A LinearLayout whose width or height can be set directly. Each setter writes the layout params,
 * then asks this view and its parent to lay out again. Layout params and a parent must already be
 * in place.
 */
package common.appcompat.drawer;

import android.content.Context;
import android.widget.LinearLayout;

public class ResizableLayout extends LinearLayout
{
	public ResizableLayout(Context context)
	{
		super(context);
	}
	
	public void setHeight(int newHeight) {
		getLayoutParams().height = newHeight;
		requestLayout();
	    invalidate();
	    getParent().requestLayout();
	}	
	
	public void setPadding(int all) {
		setPadding(all, all, all, all);
	}
	
	public void setWidth(int newWidth) {
		this.getLayoutParams().width = newWidth;
		this.requestLayout();
	    this.invalidate();
	    this.getParent().requestLayout();
	}
}

/*
 * Header row for a group of clips: a ChartView with one toggle item whose label shows the
 * collapsed state, and the title centred beside it. The collapsed state is not held in the view
 * but in ClipLibrary.settings under the title plus "_collapsed". So it survives list rebuilds, and
 * headers with the same title share it. Toggling writes the flag and asks the owning ClipList to
 * recompute visibility; title and clipList must be set before use.
 */
package dallavik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import common.appcompat.DisplayConfig;
import common.appcompat.LayoutParamsFactory;
import common.appcompat.text.HAlign;
import common.appcompat.text.TextItem;
import common.appcompat.text.TextPainter;
import common.appcompat.text.VAlign;
import common.appcompat.widget2.ChartView;

import dallavik.ClipLibrary;

public class GroupHeader extends ChartView 
{
	public String title = "";
	public ClipList clipList = null;
	
	public GroupHeader(Context c)
	{	
		super(c, DisplayConfig.baseSize.padding, DisplayConfig.baseSize.padding, DisplayConfig.baseSize.padding, DisplayConfig.baseSize.padding);
		
		setLayoutParams(LayoutParamsFactory.createParams(true, false));
		// The single "openclose" item takes its label at draw time from the collapsed state.
		setItem("openclose", 1, "");
	}
	
	@Override
	protected boolean shouldSkipItem(Canvas canvas, TextItem s)
	{
		if (s.name.equals("openclose"))
		{
			if (getCollapsed()) {
				s.label = "c";
			}
			else {
				s.label = "b";
			}
		}

		return false;
	}
	
	private void toggleCollapsed()
	{
		// The setting is written before updateVisibility, which reads it back through getCollapsed
		// for every row.
		setCollapsed(!getCollapsed());
		clipList.updateVisibility();
	}
	
	@Override
	protected void drawRowBackground(Canvas canvas) {
	 //don't draw background
	}
	
	@Override 
	protected void onItemReleased(TextItem s)
    {	
        super.onItemReleased(s);

        if (s.name.equals("openclose"))
        {
        	toggleCollapsed();
        }
    }
	
	public boolean getCollapsed() {
		return ClipLibrary.settings.getFlag(title + "_collapsed");
	}
	
	@Override
    protected void onDraw(Canvas canvas) 
    {    
		super.onDraw(canvas);
		
		TextItem openclose = getOrCreateItem("openclose");
		
		//Title Box (leaves room for arrow box)
		
		Rect destRect = new Rect();
		// The title box starts past the toggle plus spacing and ends the same distance from the
		// right edge, which keeps the title centred.
		int titlebox = openclose.bounds.right + DisplayConfig.baseSize.spacing;
		destRect.set(
				titlebox, 
				openclose.bounds.top,
				canvas.getClipBounds().right - openclose.bounds.right - DisplayConfig.baseSize.spacing, 
				openclose.bounds.bottom);
		
		// Caps the box at three quarters of fullSize and trims equally: a 60 px box with a 45 px
		// cap loses 7 px at top and bottom (integer halving), leaving 46.
		int maxTitleHeight = DisplayConfig.baseSize.fullSize * 3 / 4;
		
		if (destRect.height() > maxTitleHeight)
		{
			int excess = destRect.height() - maxTitleHeight;
			destRect.set(destRect.left, destRect.top + excess / 2, destRect.right, destRect.bottom - excess / 2);
		}
		
		TextPainter tp = new TextPainter(canvas);
		tp.drawAlignedText(title, destRect, 
							DisplayConfig.colorHeader, DisplayConfig.colorHighlight, 
							HAlign.Center, VAlign.Center);
    }

	public void setCollapsed(boolean collapsed)
	{	
		ClipLibrary.settings.putBoolean(title + "_collapsed", collapsed);
	}
}

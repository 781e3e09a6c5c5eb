/*
 * A resizable linear panel that forwards each draw to host.onPanelDraw. When a layout changes its
 * bounds, it reports its new width and height to host.onPanelSizeChanged.
 */
package common.appcompat.drawer;

import android.graphics.Canvas;

import common.appcompat.DisplayConfig;

public class PanelLayout extends ResizableLayout
{
	final PanelActivity owner;
	PanelActivity host = null;
	
	public PanelLayout(PanelActivity owner, PanelActivity host) {
		super(host);
		this.owner = owner;
		this.host = host;
		
		this.setBackgroundColor(DisplayConfig.colorHighlight);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		host.onPanelDraw(this, canvas);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		// Unchanged layouts are not reported, so size handlers run only when the bounds change.
		if(changed)
			host.onPanelSizeChanged(this, r - l, b - t);
	}
}

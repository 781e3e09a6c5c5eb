/*
 * The bar that opens and closes the DrawerActivity's menu. It draws one of two icon glyphs
 * depending on the drawer's open state, plus the activity's title and optional subtitle. Laid out
 * horizontally it is a full-width bar of height size; vertically it is a size-wide strip whose
 * text is drawn rotated. Presses in the icon square highlight with a fade, and a tap there calls
 * toggleDrawer. DrawerRedrawListener invalidates it so the icon follows the drawer.
 */
package common.appcompat.drawer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.ViewGroup.LayoutParams;

import common.appcompat.DisplayConfig;
import common.appcompat.FontLoader;
import common.appcompat.text.TextPainter;
import common.appcompat.text.TimedFade;
import common.appcompat.widget2.ExactSizeView;
import common.appcompat.widget2.TouchTarget;
import common.appcompat.widget2.TouchTracker;

public class DrawerToggle extends ExactSizeView implements TouchTarget
{
	DrawerActivity activity = null;
	
	int size = 0;
	String title = "";
	String subtitle = "";
	
	/**
	 * Chooses the bar or strip shape, and whether onDraw rotates the text.
	 */
	boolean horizontal = true;
	
	Rect iconBounds = new Rect();
	Rect fillBounds = new Rect();
	
	Rect titleBounds = new Rect();
	Rect subtitleBounds = new Rect();
	
	TimedFade pressEffect = null;
		
	public DrawerToggle(DrawerActivity activity, boolean horizontal)
	{
		super(activity);
		
		this.activity = activity;
		this.horizontal = horizontal;
		
		size = DisplayConfig.baseSize.fullSize;
		
		this.setClickable(true);
		
		new TouchTracker(this);
	}
	
	private void loadTitles() {
		// The titles are reread on every draw, so setSubtitle only needs to trigger a redraw.
		title = activity.getTitle().toString().trim();
		subtitle = activity.getSubtitle().trim();
	}
	
	private void drawIcon(Canvas canvas)
	{
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		
		if(pressEffect != null && !pressEffect.isExpired())
		{
			paint.setColor(pressEffect.getColorWithAlpha());
			
			canvas.drawRect(fillBounds, paint );
			
			this.postInvalidateDelayed(16);
		}
		
		paint.setTypeface(FontLoader.getTypeface(activity));
		paint.setColor(DisplayConfig.colorWhite);
		
		paint.setTextSize(iconBounds.height());
		
		// The glyph is chosen from isDrawerOpen at draw time.
		if(activity.isDrawerOpen())
			canvas.drawText("H", iconBounds.left, iconBounds.bottom, paint);
		else
			canvas.drawText("G", iconBounds.left, iconBounds.bottom, paint);
	}

	@Override
	public void onTap(float x, float y) {
		// Only the size-by-size square at the top-left responds; in a vertical strip that is the
		// top of the strip.
		if(x < size && y < size) {
			pressEffect = new TimedFade(0, 1000, DisplayConfig.colorButton);
			activity.toggleDrawer();
            
            invalidate();
		}
	}

	@Override
	public boolean onTouchDown(float x, float y) {
		boolean hit = false;
		
		if(x < size && y < size) {
			pressEffect = new TimedFade(100, 10000, DisplayConfig.colorButton);
			
			invalidate();
			
			hit = true;
		}
		
		return hit;
	}

	@Override
	public void onTouchUp(float x, float y) {
		pressEffect = null;
		invalidate();
	}

	
	@Override
	protected Point getExactSizeInPixels() {
		// A horizontal toggle is full width and size tall; a vertical one is size wide and full
		// height.
		return horizontal ? new Point(LayoutParams.MATCH_PARENT, size) : new Point(size, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		loadTitles();
		
		canvas.drawColor(DisplayConfig.colorBackground);
		
		Rect bounds = canvas.getClipBounds();
		
		int padding = size / 6;
		iconBounds.set(padding, padding, size - padding, size - padding);
		// Unlike the icon, the press fill is exactly the size square.
		fillBounds.set(0, 0, size, size);		

		drawIcon(canvas);
		
		TextPainter tp = new TextPainter(canvas);
		
		// w is the longer side of the clip bounds. For a vertical strip that is its height, the
		// length the rotated text runs along.
		int w = bounds.width();
		if(bounds.height() > bounds.width()) {
			w = bounds.height();
		}
		
		//a vertical toggle draws its text rotated along its length
		if(!horizontal) {
			// Translating down by w and rotating by -90 degrees puts the origin at the strip's
			// bottom-left. Text rows laid out along x from 0 to w then run bottom to top.
			canvas.save();
			canvas.translate(0, w);
			canvas.rotate(-90);
		}
		
		int titleHeight = (iconBounds.height() * 2) / 3;
		int subtitleHeight = (iconBounds.height() * 1) / 3;
		if(subtitle.length() > 0) {
			titleBounds.set(0, padding, w, padding + titleHeight);
			// The subtitle band reaches half a padding below the icon. With size 96 (padding 16,
			// icon 16 to 80, subtitle height 21) it spans 59 to 88.
			subtitleBounds.set(0, iconBounds.bottom - subtitleHeight, w,  iconBounds.bottom + padding / 2);
			
			tp.drawCenteredText(subtitle, subtitleBounds, DisplayConfig.colorPanel);
		} else {
			// Without a subtitle the title is centred across the bar's thickness: (96 - 42) / 2 =
			// 27.
			int top = (size - titleHeight) / 2;
			titleBounds.set(0, top, w, top + titleHeight);
		}
		
		tp.drawCenteredText(title, titleBounds, DisplayConfig.colorPanel);
	}
}

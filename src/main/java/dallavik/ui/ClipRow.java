/*
 * A single clip's row: a ChartView whose named items are labelled or custom-drawn in
 * shouldSkipItem and acted on in onItemReleased, while onDraw lays out and paints the waveform,
 * index, name and playhead. The menu item opens favorite, volume and loop, and each of their
 * actions closes them again. In checkbox mode, menu and checkbox instead flip the clip's flagged
 * state and notify the activity. Playback state lives in playStart and playEnd, copies are queued
 * on ClipLibrary.soundPlayer, and drawPlayhead keeps scheduling redraws while playing. clip and
 * clipList must be set before the row is drawn or tapped.
 */
package dallavik.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

import common.Event;
import common.Listener;
import common.XorShiftRandom;
import common.appcompat.AppState;
import common.appcompat.AppUtils;
import common.appcompat.DisplayConfig;
import common.appcompat.FontLoader;
import common.appcompat.LayoutParamsFactory;
import common.appcompat.ViewUtils;
import common.appcompat.text.ColorUtils;
import common.appcompat.text.HAlign;
import common.appcompat.text.TextItem;
import common.appcompat.text.TextPainter;
import common.appcompat.text.TimedFade;
import common.appcompat.text.VAlign;
import common.appcompat.widget2.ChartView;

import dallavik.AudioClip;
import dallavik.ClipLibrary;

public class ClipRow extends ChartView 
{
	public ClipList clipList = null;
	
	boolean checkboxMode = false;
	
	/**
	 * True while favorite, volume and loop are shown; it decides what the menu item draws and
	 * whether a menu tap opens or closes it.
	 */
	boolean menuOpen = false;
	/**
	 * Set only when a favorite is cleared in favorites-only mode; the list is refreshed once the
	 * favorite item's fade ends.
	 */
	boolean removalPending = false;
	
	/**
	 * Playback start in milliseconds from System.currentTimeMillis; 0 means stopped, which both
	 * startPlayback and the play label test.
	 */
	long playStart = 0;
	/**
	 * Time after which the playhead is no longer drawn; 0 means nothing has been played.
	 */
	long playEnd = 0;
	
	public AudioClip clip = null;
	
	Rect indexRect = new Rect();
	Rect nameRect = new Rect();
	Rect bottomRect = new Rect();
	/**
	 * Recomputed by setClickBoxes on every draw; waveformRect is also the tap target checked in
	 * onTapOutside.
	 */
	Rect waveformRect = new Rect();
	
	public ClipRow(Context c, boolean checkboxMode)
	{	
		super(c, DisplayConfig.baseSize.padding, DisplayConfig.baseSize.spacing, DisplayConfig.baseSize.padding, DisplayConfig.baseSize.spacing);
		this.checkboxMode = checkboxMode;
		
		setLayoutParams(LayoutParamsFactory.createParams(true, false)); 
		
		// Menu, checkbox and favorite are given position 1, volume 2 and loop 3, and play gets -1;
		// favorite, volume and loop start hidden until expandMenu moves them.
		setItem("menu", 1, "e");
		setItem("checkbox", 1, "d");
		setItem("favorite", 1, "e");
		setItem("volume", 2, "Z");
		setItem("loop", 3, "i");
		
		getOrCreateItem("favorite").visible = false;
		getOrCreateItem("volume").visible = false;
		getOrCreateItem("loop").visible = false;
		
		setItem("play", -1, "S");
		
		if (android.os.Build.VERSION.SDK_INT <= 15) ViewUtils.setSoftwareLayer(this);
	}
	
	/**
	 * Shows the three extra items at positions 2, 3 and 4; collapseMenu hides them again and
	 * returns all three to position 1.
	 */
	private void expandMenu()
	{
		menuOpen = true;
		
		getOrCreateItem("favorite").visible = true;
		getOrCreateItem("volume").visible = true;
		getOrCreateItem("loop").visible = true;
		
		getOrCreateItem("favorite").position = 2;
		getOrCreateItem("volume").position = 3;
		getOrCreateItem("loop").position = 4;
		
		invalidate();
	}
	
	private void collapseMenu()
	{
		menuOpen = false;
		
		getOrCreateItem("favorite").visible = false;
		getOrCreateItem("volume").visible = false;
		getOrCreateItem("loop").visible = false;
		
		getOrCreateItem("favorite").position = 1;
		getOrCreateItem("volume").position = 1;
		getOrCreateItem("loop").position = 1;
		
		invalidate();
	}
	
	/**
	 * A removal deferred by toggleFavorite is applied when the favorite item's fade ends;
	 * refreshing the list hides the row in favorites-only mode.
	 */
	@Override
	protected void onItemFadeEnded(TextItem s) {
		if (s.name.equals("favorite") && removalPending)
		{
			clipList.updateVisibility();
			removalPending = false;
		}
	}
	
	@Override
	protected boolean shouldSkipItem(Canvas canvas, TextItem s)
	{
		// Items handled here return true so the base class does not draw them; favorite draws
		// nothing in checkbox mode but is still skipped.
		switch (s.name)
		{
			case "menu":
				drawMenu(canvas, s);
				return true;
				
			case "loop":
				drawLoop(canvas, s);
				return true;
				
			case "favorite":
				if (!checkboxMode) drawFavorite(canvas, s);
				return true;
		}

		// These items only get their label updated, then the base class draws them because false is
		// returned.
		switch (s.name)
		{
			case "checkbox":
				s.visible = checkboxMode;

				// The label follows the clip's flagged state, which toggleSelected flips.
				if (clip.flagged)
					s.label = "E";
				else
					s.label = "F";
				
				break;
				
			case "volume":
				switch(clip.getVolumeLevel())
				{
					case One:
						s.label = "X";
						break;
					case Two:
						s.label = "Y";
						break;
					case Three:
						s.label = "Z";
						break; 
					default:
						s.label = "W";
				}
				
				break;
				
			case "play":
				// playStart 0 means stopped, so the label distinguishes idle from playing.
				if (playStart == 0)
					s.label = "S";
				else
					s.label = "a";
				
				break;
		}
		
		return false;
	}
	
	private void toggleFavorite(TextItem s)
	{
		// Cleared first so that re-favoriting during a pending removal cancels it: the fade still
		// ends, but onItemFadeEnded then does nothing.
		removalPending = false;
		
		// Toast prefix, for example "7 <group> <name>".
		String clipText = Integer.toString(clip.index) + " " + clip.getGroupName() + " " + clip.getClipName();
		
		if (!clip.isFavorite()) 
		{
			clip.setFavorite(true);
			AppUtils.showToast(context, clipText + " added to favorites");
		}
		else 
		{
			clip.setFavorite(false);
			
			// Outside favorites-only mode nothing needs hiding; inside it, the row stays until the
			// four-second fade on the favorite item ends.
			if (clipList.favoritesOnly)
			{
				removalPending = true;
				
				s.fade = new TimedFade(500, 4000, DisplayConfig.colorButton);
				
				AppUtils.showToast(context, clipText + " will be removed from favorites in 4 seconds");
			} 
			else 
			{
				AppUtils.showToast(context, clipText + " removed from favorites");
			}
		}
	}
	
	private void cycleVolume()
	{
		clip.cycleVolumeLevel();
		// Applies the new level to the clip's asset on the player as soon as it is cycled.
		ClipLibrary.soundPlayer.setAssetVolume(clip.fileDescriptor, clip.getVolume());
	}
	
	private void toggleLoop()
	{
		// If playback is running and the new repeat time has already elapsed since playStart,
		// startPlayback is called, and because playStart is non-zero that stops playback.
		clip.cycleRepeatTime();
		
		if (playStart > 0 && playStart + clip.getRepeatTime() < System.currentTimeMillis())
			startPlayback();
	}
	
	/**
	 * Acts as a toggle: running playback is stopped. Otherwise copies are queued from now at steps
	 * of duration minus 10 ms while the offset stays below the repeat time. A 1000 ms clip with a
	 * 3000 ms repeat gets copies at 0, 990, 1980 and 2970 ms, and playEnd is 3000 ms ahead. When
	 * the repeat time is not longer than the clip, playEnd covers one full clip instead.
	 */
	private void startPlayback()
	{
		if (playStart != 0)
		{
			stopPlayback();
		}
		else
		{
			playStart = System.currentTimeMillis();
			
			for(long t = 0; t < clip.getRepeatTime(); t+=clip.getDurationMs() - 10)
			{
				ClipLibrary.soundPlayer.playAssetAfter(clip.fileDescriptor, clip.getVolume(), playStart + t);
			}
			
			if (clip.getRepeatTime() > clip.getDurationMs())
				playEnd = System.currentTimeMillis() + clip.getRepeatTime();
			else
				playEnd = System.currentTimeMillis() + clip.getDurationMs();
		}
	}
	
	public void stopPlayback()
	{
		// Does nothing when already stopped; otherwise both times are cleared so the play label
		// and playhead reset on the next draw.
		if (playStart != 0) {
			ClipLibrary.soundPlayer.stopAsset(clip.fileDescriptor);
			playStart = 0;
			playEnd = 0;
		}
	}
	
	@Override
	protected void drawRowBackground(Canvas canvas) {
		super.drawBackground(canvas, Color.TRANSPARENT, ColorUtils.averageColor(Color.TRANSPARENT, DisplayConfig.colorBackground));
	}

	private void toggleSelected()
	{
		styler.dispatch(this, Event.Edit);
		
		clip.flagged = !clip.flagged;
		
		// The activity is told only after the flag flips, so a listener that reads flags (as
		// activityAddClips does) sees the new state.
		Activity activity = ViewUtils.getActivity(this);
		if (activity instanceof Listener) {
			((Listener)activity).onEvent(this, Event.Edit);
		}
	}
	
	/**
	 * Draws nothing when hidden or in checkbox mode. When the menu is open it draws one glyph at
	 * full item height. When closed it draws a summary: the favorite glyph outlined (and filled if
	 * the clip is a favorite), the volume label half an item to the right, and the repeat label
	 * right-aligned below y.
	 */
	public void drawMenu(Canvas canvas, TextItem item)
	{
		if (!item.visible) return;
		if (checkboxMode) return;
		float totalHeight = item.bounds.bottom - item.bounds.top;
		// Summary glyphs are sized to half the item height less two stroke widths of margin.
		float cSize = totalHeight / 2.0f;
		
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setTypeface(FontLoader.getTypeface(context));
		p.setStrokeWidth(DisplayConfig.baseSizeDp.padding / 4.0f);

		if (menuOpen)
		{
			p.setTextSize(item.bounds.bottom - item.bounds.top);
			p.setColor(DisplayConfig.colorHeader);
			canvas.drawText("H", item.bounds.left, item.bounds.bottom, p);
		}
		else
		{
			//task icon
			p.setTextSize(cSize - (p.getStrokeWidth() * 2));
			
			float x = item.bounds.left + p.getStrokeWidth();
			float y = item.bounds.top + totalHeight / 2 - (p.getStrokeWidth());

			p.setColor(0xFFFFCC00);
			p.setStyle(Paint.Style.STROKE);
			canvas.drawText("V", x, y, p);
			
			p.setStyle(Paint.Style.FILL);
			
			if (clip.isFavorite())
			{
				p.setColor(0xFFFFD700);
				canvas.drawText("V", x, y, p);
			}
			
			TextItem volumeItem = getOrCreateItem("volume");
			p.setColor(DisplayConfig.colorHeader);
			canvas.drawText(volumeItem.label, item.bounds.left + cSize, y, p);
			
			Rect destRect = new Rect(
					item.bounds.left, 
					XorShiftRandom.ceilToInt(y),
					item.bounds.right, 
					item.bounds.bottom);
			
			TextPainter tp = new TextPainter(canvas);
			tp.drawAlignedText(clip.getRepeatLabel(), destRect, 
					DisplayConfig.colorHeader, DisplayConfig.colorHighlight, 
					HAlign.Right, VAlign.Bottom);
		}
	}

	@Override 
	protected void onItemReleased(TextItem s)
    {
		// Favorite, volume, loop and play each close the menu after acting; a menu tap toggles it,
		// or toggles selection in checkbox mode.
		switch (s.name)
		{
			case "menu":
				if (checkboxMode)
					toggleSelected();
				else if (!menuOpen)
					expandMenu();
				else
					collapseMenu();
				break;

			case "favorite":
				//Mark as a favorite clip
				toggleFavorite(s);
				collapseMenu();
				break;
			
			case "checkbox":
				toggleSelected();
				break;
				
			case "volume":
				cycleVolume();
				collapseMenu();
				break;
			
			case "loop":
				toggleLoop();
				
				collapseMenu();
				break;
			
			case "play":
				startPlayback();
				collapseMenu();
				
				break;
        }
    }
	
	/**
	 * Returns at once when nothing has been played. Past playEnd it clears playStart and redraws
	 * so the play label resets. Otherwise it shades the waveform with one gradient rising to the
	 * playhead and another falling from it to the waveform's end. It then asks for a redraw in 66
	 * ms so the playhead keeps moving.
	 */
	public void drawPlayhead(Canvas canvas)
	{
		Paint p = new Paint();
		
		if (playEnd == 0)
		{
			return;
		}
		else if (playEnd < System.currentTimeMillis())
		{
			playStart = 0;
			invalidate();
		}
		else
		{
			long playTime = System.currentTimeMillis() - playStart;
			
			while(playTime > clip.getDurationMs()) playTime -= clip.getDurationMs();
			
			p = new Paint();
			// Width scales with clip size against ClipLibrary.maxClipBytes, matching drawWaveform:
			// a 600 px rect and a clip half of that size give 300 px.
			float width = waveformRect.width() * clip.data.length / ClipLibrary.maxClipBytes;
			
			// The playhead sits at the elapsed fraction of that width, so 350 of 1000 ms over 300
			// px puts it 105 px in.
			float playWidth = (float)playTime * width / (float)clip.getDurationMs();
			float playLeft = waveformRect.left + playWidth;
			
			p.setShader(new LinearGradient(waveformRect.left,0,playLeft,0,Color.TRANSPARENT,DisplayConfig.colorButton, Shader.TileMode.MIRROR));
			canvas.drawRect(waveformRect.left,waveformRect.top,playLeft,waveformRect.bottom, p);
			
			p.setShader(new LinearGradient(playLeft,0,waveformRect.left + width,0,DisplayConfig.colorButton,Color.TRANSPARENT, Shader.TileMode.MIRROR));
			canvas.drawRect(playLeft,waveformRect.top,waveformRect.left + width,waveformRect.bottom, p);
			
			postInvalidateDelayed(66);
		}
	}
	
	/**
	 * Draws the loop label at full item height and the clip's repeat label centred in the item's
	 * bottom half.
	 */
	public void drawLoop(Canvas canvas, TextItem s)
	{
		if (!s.visible) return;
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setTypeface(FontLoader.getTypeface(context));
		p.setTextSize(s.bounds.height());
		
		p.setColor(DisplayConfig.colorWhite);
		p.setStyle(Paint.Style.FILL);
		canvas.drawText(s.label, s.bounds.left, s.bounds.bottom, p);

		Rect destRect = new Rect(
				s.bounds.left, 
				(s.bounds.top + s.bounds.bottom)/2,
				s.bounds.right, 
				s.bounds.bottom);

		TextPainter tp = new TextPainter(canvas);
		tp.drawAlignedText(clip.getRepeatLabel(), destRect, DisplayConfig.colorWhite, DisplayConfig.colorHighlight, HAlign.Center, VAlign.Bottom);
	}
	
	@Override
	protected void onTapOutside(float x, float y)
	{
		// waveformRect comes from the last draw, so it is empty, and catches no tap, until the row
		// has been drawn once.
		if (waveformRect.contains((int)x, (int)y)) {
			startPlayback();
			collapseMenu();
		}
	}

	/**
	 * The waveform spans from the last visible left item (loop when the menu is open, otherwise
	 * menu) plus padding and nameSeg, up to the play item. nameSeg is half the padded height:
	 * bounds 0 to 100 with padding 10 give 40. That makes indexRect a 40 px square at the
	 * waveform's top left, with nameRect to its right in the top 40 px and bottomRect matching it
	 * at the bottom.
	 */
	private void setClickBoxes(Rect clipBounds)
	{
		//layout panels
		int cTop = clipBounds.top + getPaddingTop();
		int cBottom = clipBounds.bottom - getPaddingBottom();
		
		int lBarLeft = 0;
		
		if (getOrCreateItem("loop").visible)
			lBarLeft = getOrCreateItem("loop").bounds.right + DisplayConfig.baseSize.padding;
		else 
			lBarLeft = getOrCreateItem("menu").bounds.right + DisplayConfig.baseSize.padding;
		
		int rBarLeft = getOrCreateItem("play").bounds.left;
		
		int nameSeg = (cBottom - cTop) / 2;
		waveformRect.set(lBarLeft + nameSeg, clipBounds.top, rBarLeft, clipBounds.bottom);
		
		indexRect.set(waveformRect.left, cTop, waveformRect.left + nameSeg, cTop + nameSeg);
		nameRect.set(indexRect.right + DisplayConfig.baseSize.padding, cTop, waveformRect.right - DisplayConfig.baseSize.padding, cTop + nameSeg);
		bottomRect.set(indexRect.right + DisplayConfig.baseSize.padding, cBottom - nameSeg, waveformRect.right - DisplayConfig.baseSize.padding, cBottom);
	}
	
	/**
	 * Draws the same outlined or filled glyph as the closed menu, but sized to the whole item and
	 * with a stroke twice as thick.
	 */
	public void drawFavorite(Canvas canvas, TextItem s)
	{
		if (!s.visible) return;
		
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setTypeface(FontLoader.getTypeface(context));
		p.setStrokeWidth(DisplayConfig.baseSizeDp.padding / 2.0f);
		
		float x = s.bounds.left + p.getStrokeWidth();
		float y = s.bounds.bottom - p.getStrokeWidth();
		p.setTextSize(s.bounds.height() - (p.getStrokeWidth() * 2));
		
		p.setColor(0xFFFFCC00);
		p.setStyle(Paint.Style.STROKE);
		canvas.drawText("V", x, y, p);
		
		if (clip.isFavorite()) {
			p.setColor(0xFFFFD700);
			p.setStyle(Paint.Style.FILL);
			canvas.drawText("V", x, y, p);
		}
	}
	
	/**
	 * Skips an empty rect. The bitmap is scaled to the same width as the playhead and shrunk
	 * vertically by volume: a height of 100 and a volume factor of 0.6 give an inset of 20,
	 * leaving 60 px centred. Any failure is reported through AppState.showError.
	 */
	private void drawWaveform(Canvas canvas)
	{
		try {
			if (waveformRect.width() < 1) return;
			
			Bitmap b = ClipLibrary.renderWaveform(clip);
			Rect sourceRect = new Rect(0,0,b.getWidth(),b.getHeight());
			int width = waveformRect.width() * clip.data.length / ClipLibrary.maxClipBytes;
			int inset = (int) ((waveformRect.height() - waveformRect.height() * clip.getVolumeFactor()) / 2.0f);
			
			Rect destRect = new Rect(
					waveformRect.left, 
					waveformRect.top + inset,
					waveformRect.left + width, 
					waveformRect.bottom - inset);
			
			Paint p = new Paint();
			p.setColor(clip.color);
			p.setAlpha(255);
			canvas.drawBitmap(b, sourceRect, destRect, p);
		} catch (Exception ex) {
			AppState.showError(ClipLibrary.appContext, ex);
		}
	}
	
	@Override
    protected void onDraw(Canvas canvas) 
    {    
		super.onDraw(canvas);
		
		// Queued plays are processed on every row draw; the delayed redraws from drawPlayhead keep
		// this running during playback.
		ClipLibrary.soundPlayer.processQueue();
		
		// Rectangles are recomputed on each draw from the canvas clip bounds and the current item
		// bounds.
		setClickBoxes(canvas.getClipBounds());
		
		drawWaveform(canvas);
		
		TextPainter tp = new TextPainter(canvas);
		
		if (ClipLibrary.settings.isShowClipNumbers()) 
			tp.drawAlignedText(Integer.toString(clip.index), indexRect, DisplayConfig.colorHeader, DisplayConfig.colorHighlight, HAlign.Left, VAlign.Top);
		
		//render top right
		tp.drawAlignedText(clip.getClipName(), nameRect, DisplayConfig.colorHeader, DisplayConfig.colorHighlight, HAlign.Right, VAlign.Top);
		
		drawPlayhead(canvas);
    }
}

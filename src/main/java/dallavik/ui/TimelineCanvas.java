/*
 * Draws one timeline as a wide strip: a time ruler, a fading band at the playhead and every placed
 * clip's waveform, with overlapping clips stacked into separate layers. Times and x positions
 * convert through msPerWidth, which getExactSizeInPixels derives from the timeline's zoom once
 * ZoomScrollView's layout has set width and height. A touch selects a clip by setting its playing
 * flag, the same flag the toolbar and playback read as the selection. A drag that begins at least
 * 500 ms after the touch went down moves the clip's start time and scrolls the parent view to
 * follow it.
 */
package dallavik.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.view.MotionEvent;

import java.util.Collections;

import common.TimeUtils;
import common.appcompat.DisplayConfig;
import common.appcompat.ViewUtils;
import common.appcompat.text.TextPainter;
import common.appcompat.widget2.TouchCanvasView;
import common.primitives.FloatList;
import dallavik.ClipLibrary;
import dallavik.ClipPlacement;
import dallavik.Timeline;

public class TimelineCanvas extends TouchCanvasView {

	/**
	 * Written by ZoomScrollView.onScrollChanged with the current scroll offset.
	 */
	public int scrollX = 0;
	/**
	 * Size of the visible viewport, set by ZoomScrollView.onLayout; zero until then.
	 */
	public int width = 0, height = 0;
	int minClipWidth = 0;
	float textSize = 10;
	TimelineLayout timelineLayout = null;
	public long playheadTime = -1;
	/**
	 * Milliseconds shown across one viewport width, recomputed in getExactSizeInPixels.
	 */
	long msPerWidth = 0;
	/**
	 * touchStartX is -1 unless the latest down landed on a clip; grabOffsetX keeps the finger's
	 * distance from the clip's left edge so a drag does not jump.
	 */
	float touchStartX = -1, grabOffsetX = -1;
	/**
	 * While touchStartY is 0 or more, drawClips extends the selected clip's glow over the full
	 * height.
	 */
	float touchStartY = -1, grabOffsetY = -1;
	float touchX = -1, touchY = -1;
	/**
	 * Moves within 500 ms of this time are not treated as drags.
	 */
	long touchDownTime = 0;
	boolean multiTouch = false;

	public TimelineCanvas(Context context, TimelineLayout timelineLayout) {

		super(context);

		this.timelineLayout = timelineLayout;
		this.minClipWidth = DisplayConfig.baseSize.fullSize;
		textSize = DisplayConfig.baseSize.fullSize * 3/4;

		if (Build.VERSION.SDK_INT <= 15)
			ViewUtils.setSoftwareLayer(this);

	}

	private void drawRuler(Canvas g) {

		TextPainter textPainter = new TextPainter(g);
		Paint p = new Paint();
		p.setColor(DisplayConfig.colorHeader);
		p.setTextSize(textSize/2);
		long lowResMS = 15 * 60 * 1000; // 15 minutes
		// Ruler step: start from the canvas width spread over 15 minutes and double until the step
		// is at least 1.25 label widths; with 3000 px and a 50 px label the step starts at 0.0033
		// and becomes about 54.6 px after 14 doublings.
		float rulerPixelWidth = 1.25f * p.measureText(TimeUtils.formatShort(lowResMS));
		Rect bounds = g.getClipBounds();
		float pixelsPerMS = bounds.width() / (float)lowResMS;
		while (pixelsPerMS < rulerPixelWidth) pixelsPerMS *= 2.0f;
		long lastMarkMS = -10000;
		FloatList flist = new FloatList();

		for (float x=0; x<bounds.right; x+=pixelsPerMS) {

			long ms = xToTime(x);
			// Marks less than a second after the previous one are skipped, so deep zoom does not
			// repeat a label; the -10000 start lets the mark at x 0 through.
			if (ms >= lastMarkMS + 1000) {

				// Each tick runs from the top to half a text size above the bottom, where its
				// label's baseline sits; all ticks are drawn together in one drawLines call.
				flist.add(x); flist.add(bounds.top);
				flist.add(x); flist.add(bounds.bottom-textSize/2);
				g.drawText(TimeUtils.formatShort(ms), x, bounds.bottom, p);
				lastMarkMS = ms;

			}

		}

		p.setStrokeWidth(1);
		g.drawLines(flist.toFloatArray(), p);

	}

	private void layoutClips(Rect bounds) {

		Timeline timelineData = ClipLibrary.timelines[timelineLayout.timelineIndex];

		// Sorting reorders the shared list in place, so playback, the toolbar and the loops below
		// see the same order.
		Collections.sort(timelineData.clips);

		for (ClipPlacement clip : timelineData.clips) {
			clip.layer = -1;
			float x1 = timeToX(clip.startTime);
			float x2 = timeToX(clip.getEndTime());
			// Short clips get at least minClipWidth pixels, and this widened extent is what the
			// overlap test below uses.
			if (x2 - x1 < minClipWidth) x2 = x1 + minClipWidth;
			// Top and bottom stay 0 here; the final loop sets them from the layer.
			clip.bounds.set((int)x1, 0, (int)x2, 0);
		}

		// Push each clip to a higher layer until it no longer overlaps a clip on the same layer
		int maxLayer = 0;
		for (ClipPlacement clip : timelineData.clips) {

			// Later clips still hold layer -1 from the loop above, so each clip only bumps against
			// clips placed before it; A [0,100] gets layer 0, B [50,150] overlaps A and moves to
			// 1, and C [120,200] overlaps only B and stays at 0.
			clip.layer = 0;
			boolean overlap = true;
			while (overlap) {

				overlap = false;
				for (ClipPlacement clip2 : timelineData.clips) {
					if (!clip.equals(clip2)) {

						boolean intersect = false;
						// Intersection means clip2 starts inside clip, ends inside it, or covers
						// it; a clip2 whose right edge equals clip's left edge counts, one whose
						// left edge equals clip's right edge does not.
						if (clip2.bounds.left >= clip.bounds.left && clip2.bounds.left < clip.bounds.right)
							intersect = true;
						else if (clip2.bounds.right >= clip.bounds.left && clip2.bounds.right < clip.bounds.right)
							intersect = true;
						else if (clip2.bounds.left <= clip.bounds.left && clip2.bounds.right >= clip.bounds.right)
							intersect = true;

						if (intersect) {
							if (clip2.layer == clip.layer) {
								clip.layer ++;
								if (maxLayer < clip.layer) maxLayer = clip.layer;
								overlap = true;
							}
						}

					}
				}
			}

		}

		for (ClipPlacement clip : timelineData.clips) {
			// Layers split the height evenly but never exceed half of it: at 400 px one layer is
			// 200 px high, four layers are 100 px each.
			float layerHeight = (float)bounds.height() / (maxLayer+1);
			if (layerHeight > bounds.height()/2f) layerHeight = bounds.height()/2f;
			float y = clip.layer * layerHeight;
			clip.bounds.set(clip.bounds.left, (int)y, clip.bounds.right, (int)(y + layerHeight));
		}

	}

	private void drawPlayhead(Canvas g) {

		// A negative time, the initial value and the value set when playback ends, draws no
		// playhead.
		if (playheadTime < 0) return;

		long endTime = ClipLibrary.timelines[timelineLayout.timelineIndex].getEndTime();

		float x = timeToX(playheadTime);

		// The band fades from transparent to the button colour at the playhead and back out,
		// minClipWidth wide on each side, clipped at x 0 and at the timeline's end.
		float fadeWidth = minClipWidth;
		float x1 = x - fadeWidth;
		float x2 = x + fadeWidth;

		if (x1 < 0) x1 = 0;
		if (x2 > timeToX(endTime)) x2 = timeToX(endTime);
		Paint p = new Paint();
		LinearGradient gradient;

		gradient = new LinearGradient(x1, 0f, x, 0f, Color.TRANSPARENT, DisplayConfig.colorButton, Shader.TileMode.MIRROR);
		p.setShader(gradient);
		g.drawRect(x1, 0, x, g.getClipBounds().bottom, p);
		gradient = new LinearGradient(x, 0f, x2, 0f, DisplayConfig.colorButton, Color.TRANSPARENT, Shader.TileMode.MIRROR);
		p.setShader(gradient);
		g.drawRect(x, 0, x2, g.getClipBounds().bottom, p);

	}

	private void drawClips(Canvas g) {

		TextPainter textPainter = new TextPainter(g);
		// Layout is redone on every draw, so positions follow zoom and dragging with no separate
		// step.
		layoutClips(g.getClipBounds());
		Timeline timelineData = ClipLibrary.timelines[timelineLayout.timelineIndex];
		Paint p = new Paint();

		p.setColor(DisplayConfig.colorButton);
		for (ClipPlacement clip2 : timelineData.clips) {
			// The selected clip gets a radial glow, full height while a grab is active, otherwise
			// within its own bounds.
			if (clip2.playing) {
				float radius = clip2.bounds.width();
				if (radius > clip2.bounds.height()) radius = clip2.bounds.height();
				RadialGradient gradient = new RadialGradient(clip2.bounds.centerX(), clip2.bounds.centerY(), radius, Color.TRANSPARENT, DisplayConfig.colorButton, Shader.TileMode.CLAMP);
				p.setShader(gradient);
				if (touchStartY >= 0.0f)
					g.drawRect(clip2.bounds.left, 0f, clip2.bounds.right, g.getClipBounds().bottom, p);
				else
					g.drawRect(clip2.bounds, p);
				p.setShader(null);
			}
		}

		for (ClipPlacement clip2 : timelineData.clips) {

			Bitmap wp = ClipLibrary.renderWaveform(clip2.clip);
			Rect src = new Rect(0, 0, wp.getWidth(), wp.getHeight());
			p.setColor(clip2.clip.color);
			Rect bounds = new Rect(clip2.bounds);
			// Volume below 1 shrinks the waveform around its centre: at 100 px high and volume
			// 0.5, m is 25 and the bitmap covers top+25 to bottom-25.
			if (clip2.volume < 1.0f) {
				int m = (int)((bounds.height() - bounds.height() * clip2.volume) / 2f);
				bounds.set(bounds.left, bounds.top + m, bounds.right, bounds.bottom - m);
			}

			g.drawBitmap(wp, src, bounds, p);

			// The selected clip shows its clip index at the top and its start time at the bottom.
			if (clip2.playing) {
				textPainter.drawOutlinedText(Integer.toString(clip2.clip.index) , clip2.bounds.left, clip2.bounds.top + textSize, textSize, textSize/8f, DisplayConfig.colorHeader, DisplayConfig.colorHighlight);
				textPainter.drawOutlinedText(TimeUtils.formatDuration(clip2.startTime) , clip2.bounds.left, clip2.bounds.bottom, textSize/2f, textSize/8f, DisplayConfig.colorHeader, DisplayConfig.colorHighlight);
			}

		}

	}

	/**
	 * With width 1000 and msPerWidth 90000, 45000 ms maps to x 500; xToTime is the inverse,
	 * truncated to whole milliseconds.
	 */
	public float timeToX(long time) {

		return (float)time * width / msPerWidth;

	}

	public long xToTime(float x) {

		return (long)(msPerWidth * x / width);

	}

	@Override
	public void onSingleTap(float x, float y) {

		super.onSingleTap(x, y);

	}

	@Override
	public boolean onLongTap(float x, float y) {

		return true;

	}

	@Override
	protected Point getExactSizeInPixels() {

		Point size;

		// Width and height stay 0 until ZoomScrollView has laid out, so the base size is used.
		if (height < 1 || width < 1) {

			size = super.getExactSizeInPixels(); // ViewGroup not fully initialized yet

		}
		else {

			Timeline timelineData = ClipLibrary.timelines[timelineLayout.timelineIndex];
			long endTime = timelineData.getEndTime();
			float zoom = timelineData.getZoom();
			// The visible time span grows with the cube of the zoom value; 900000 ms is 15 minutes
			msPerWidth = (long)(zoom * (zoom * zoom) * 900000f / 10f / 10f / 10f);
			// The canvas always spans 900000 ms whatever the timeline's end; at width 1000 and
			// 112500 ms per width it is 8000 px wide.
			int timePixels = (int)(width * 900000L / msPerWidth);
			size = new Point(timePixels, height);

		}

		return size;

	}

	@Override
	protected void onDraw(Canvas g) {

		super.onDraw(g);

		// Ruler first, then the playhead band, then the clips over both.
		drawRuler(g);
		drawPlayhead(g);
		drawClips(g);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Any multi-finger event marks the gesture and is declined, and the later single-finger
		// events of that gesture are declined too until the next down.
		if (event.getPointerCount() > 1) {

			multiTouch = true;
			return false;

		}

		Timeline timelineData = ClipLibrary.timelines[timelineLayout.timelineIndex];

		touchX = event.getX();
		touchY = event.getY();

		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			multiTouch = false;
			touchDownTime = System.currentTimeMillis();

			// Each down first clears the selection, so a tap on empty space leaves no clip
			// selected.
			for (ClipPlacement clip : timelineData.clips)
				if (clip.playing) {
					clip.playing = false;
					invalidate();
					timelineLayout.toolbar.invalidate();
				}

			for (ClipPlacement clip : timelineData.clips) {
				// The first clip in list order that contains the point is selected, and the parent
				// is told not to intercept so it does not scroll during the drag.
				if (clip.bounds.contains((int)touchX, (int)event.getY())) {
					clip.playing = true;
					touchStartX = touchX;
					touchStartY = touchY;
					grabOffsetX = touchStartX - clip.bounds.left;
					grabOffsetY = touchStartY - clip.bounds.top;
					invalidate();
					getParent().requestDisallowInterceptTouchEvent(true);
					timelineLayout.toolbar.invalidate();
					return true;
				}
			}
			// A miss leaves no grab, so later moves in this gesture are not drags.
			touchStartX = -1;

		}
		else if (multiTouch){

			return false;

		}
		else if (event.getAction() == MotionEvent.ACTION_MOVE && touchDownTime + 500 > System.currentTimeMillis()) {

			// Moves in the first 500 ms are declined.
			return false;

		}
		else if (touchStartX >= 0 && event.getAction() == MotionEvent.ACTION_MOVE) {

			// Drag the selected clip and keep it in view
			for (ClipPlacement clip : timelineData.clips) {
				if (clip.playing) {
					// The start time comes from the finger minus the grab offset and is clamped to
					// 0 through 900000 minus the clip's duration; a 60000 ms clip can start no
					// later than 840000.
					clip.startTime = xToTime(touchX - grabOffsetX);
					if (clip.startTime < 0) clip.startTime = 0;
					if (clip.startTime > 900000 - clip.clip.getDurationMs()) clip.startTime = 900000 - clip.clip.getDurationMs();
					timelineData.scheduleSave();
					// These bounds come from the last layout, so scrolling follows the clip's last
					// drawn position.
					float clipLeft = clip.bounds.left;
					float clipRight = clip.bounds.right;
					float viewLeft = timelineLayout.scrollView.getScrollX();
					float viewRight = viewLeft + width;
					float scrollLeft = viewLeft;
					if (clipLeft < viewLeft)
						scrollLeft = clipLeft;
					else if (clipRight > viewRight)
						scrollLeft = clipRight - width;
					// A clip wider than the view that runs off the right gives a scrollLeft past
					// its left edge, and then the view does not scroll.
					if (clipLeft >= scrollLeft)
						timelineLayout.scrollView.scrollTo((int)scrollLeft, 0);
					invalidate();
					getParent().requestDisallowInterceptTouchEvent(true);
					return true;
				}
			}

		}
		else {

			// Up, cancel and non-drag moves end the grab highlight.
			grabOffsetY = -1; touchStartY = -1;

		}

		return super.onTouchEvent(event);

	}

}

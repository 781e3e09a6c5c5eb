/*
 * A scroll container for TimelineCanvas that turns two-finger gestures into zoom changes on the
 * timeline and hands single-finger gestures to the base class. It tells the canvas its viewport
 * size when its layout changes and its scroll offset when it scrolls. The canvas is found when it
 * is added as a child on SDK 11 or later; until then intercepts go straight to the base class.
 */
package dallavik.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import common.appcompat.drawer.EdgeScrollView;
import dallavik.ClipLibrary;
import dallavik.Timeline;

public class ZoomScrollView extends EdgeScrollView {

	TimelineLayout timelineLayout = null;
	TimelineCanvas canvas = null;
	/**
	 * A pinchStartSpan of -1 means the next two-finger event takes a new baseline.
	 */
	float pinchStartSpan = -1, pinchStartZoom = -1, pinchFocusRatio = -1, pinchFocusX = -1;

	public ZoomScrollView(Context context, TimelineLayout timelineLayout) {

		super(context);

		this.timelineLayout = timelineLayout;

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		if (canvas == null)
			return super.onInterceptTouchEvent(event);

		Timeline timelineData = ClipLibrary.timelines[timelineLayout.timelineIndex];

		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Every new or finished gesture, and every finger put down, clears the pinch start,
				// so the next pinch takes a fresh baseline.
				pinchStartSpan = -1;
				break;
		}

		if (event.getPointerCount() > 1) {
			// Focus and span use only the x positions of the first two pointers.
			pinchFocusX = (event.getX(0) + event.getX(1))/2f;
			float pinchCurrentSpan = Math.abs(event.getX(0) - event.getX(1));

			if (pinchStartSpan < 0) {
				pinchStartSpan = pinchCurrentSpan;
				pinchStartZoom = timelineData.getZoom();
				pinchFocusRatio = (pinchFocusX + getScrollX()) / (float) canvas.getWidth();
			}
			// Spreading the fingers lowers the scale: at width 1000, a span that grows from 200 to
			// 400 gives 600 / 800 = 0.75, so zoom 4 becomes 3.
			float scale = (getWidth() - pinchCurrentSpan) / (getWidth() - pinchStartSpan);
			timelineData.setZoom(pinchStartZoom * scale);
			timelineLayout.canvas.refresh();
			Log.e("ScrollViewEx_ITE", String.format("%s - %s, %s", pinchStartSpan, pinchCurrentSpan, scale));
		} else {
			return super.onInterceptTouchEvent(event);
		}

		// During a pinch the view does not take over the gesture.
		return false;

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		super.onLayout(changed, l, t, r, b);

		// The canvas gets this view's size as its viewport, which getExactSizeInPixels needs
		// before it can use the zoom.
		if (changed && canvas != null) {
			this.canvas.width = r - l;
			this.canvas.height = b - t;
			this.canvas.refresh();
		}

	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {

		super.onScrollChanged(l, t, oldl, oldt);
		// Nothing to update before the canvas has been added.
		if (getChildCount() < 1) return;

		timelineLayout.canvas.scrollX = l;
		// The canvas redraw is posted with a one-second delay.
		timelineLayout.canvas.postInvalidateDelayed(1000);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return super.onTouchEvent(event);

	}

	@SuppressLint("NewApi")
	@TargetApi(11)
	@Override
	public void onViewAdded(View child) {

		super.onViewAdded(child);

		// Below SDK 11 the canvas field stays null, so pinch zoom and the canvas sizing in
		// onLayout do not happen.
		if (Build.VERSION.SDK_INT >= 11) {

			if (child instanceof TimelineCanvas) {
				canvas = (TimelineCanvas)child;
				// The registered listener does nothing.
				canvas.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
					public void onLayoutChange(View view, int l, int t, int r, int b, int oldl, int oldt, int oldr, int oldb) {
					}
				});
			}

		}

	}

}

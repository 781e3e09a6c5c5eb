/*
 * Stacks a timeline's toolbar above a ZoomScrollView that holds the TimelineCanvas, with the
 * scroll view weighted to take the remaining height. Its public fields let the toolbar, canvas,
 * scroll view and playback reach each other and the timeline index.
 */
package dallavik.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import common.appcompat.LayoutParamsFactory;
import common.appcompat.ViewUtils;

public class TimelineLayout extends LinearLayout {

	public  TimelineToolbar toolbar = null;
	public  TimelineCanvas canvas = null;
	public  ZoomScrollView scrollView = null;
	public  int timelineIndex = 0;
	Context context = null;

	@SuppressLint("NewApi")
	public TimelineLayout(Context context, int timelineIndex) {

		super(context);

		// Set before the children are built, because the toolbar's constructor registers itself in
		// TimelineToolbar.toolbars under this index.
		this.timelineIndex = timelineIndex;
		this.context = context;

		setOrientation(VERTICAL);

		toolbar = new TimelineToolbar(context, this);
		toolbar.setLayoutParams (LayoutParamsFactory.createLinearParams (true, false));
		addView(toolbar);

		scrollView = new ZoomScrollView(context, this);
		scrollView.setLayoutParams(LayoutParamsFactory.createWeightedParams(true,true,1f));
		addView(scrollView);

		canvas = new TimelineCanvas(context, this);
		// The canvas starts 100 px wide and as tall as the scroll view.
		canvas.setLayoutParams(new FrameLayout.LayoutParams(100,FrameLayout.LayoutParams.MATCH_PARENT));
		scrollView.addView(canvas);

		refresh();

		if (Build.VERSION.SDK_INT <= 15) {
			ViewUtils.setSoftwareLayer(this);
		}

	}

	public void refresh() {

		// Redraws the toolbar and refreshes the canvas.
		toolbar.invalidate();
		canvas.refresh();

	}

}

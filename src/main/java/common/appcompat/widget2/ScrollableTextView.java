/*
 * A TextView that starts at the top left, scrolls its text vertically with a scroll bar, and hands
 * clicks to clickDispatcher through a ClickForwarder.
 */
package common.appcompat.widget2;

import android.content.Context;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import common.EventSource;
import common.appcompat.DisplayConfig;

public class ScrollableTextView extends TextView {
	public EventSource clickDispatcher = new EventSource();
	
	public ScrollableTextView(Context context) {
		super(context);
		setGravity(Gravity.TOP | Gravity.LEFT);
		setMinLines(1);
		setTextSize(DisplayConfig.baseSizeSp.bodySize);
		setTextColor(Color.BLACK);
		setClickable(false);
		setMovementMethod(new ScrollingMovementMethod());
		setVerticalScrollBarEnabled(true);
		setOnClickListener(clickListener);
	}
	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor registers it.
	 */
	private View.OnClickListener clickListener = new ClickForwarder(this);
	
	public String getString() {
		return getText().toString();
	}
}

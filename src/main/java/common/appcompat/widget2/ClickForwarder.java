/*
 * Passes a click on to the clicked ScrollableTextView's clickDispatcher as Event.Click; the view
 * must be of that type.
 */
package common.appcompat.widget2;

import android.view.View;

import common.Event;

class ClickForwarder implements View.OnClickListener {
	final ScrollableTextView owner;

	ClickForwarder(ScrollableTextView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		ScrollableTextView tv = (ScrollableTextView)v;
		tv.clickDispatcher.dispatch(v, Event.Click);
	}
}

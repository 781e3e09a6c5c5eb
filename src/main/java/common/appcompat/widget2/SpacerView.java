package common.appcompat.widget2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import common.appcompat.DisplayConfig;

/**
 * Adds empty space to a layout.
 */
public class SpacerView extends View {

	/**
	 * Creates an instance of this class.
	 * @param context the context for the view.
	 * @param size the size of the spacer.
	 */
	public SpacerView(Context context, ViewSize size) {
		super(context);
		int h = 0;
		// Integer division: a base size of 60 gives 15 px for Small and 30 px for Medium.
		switch (size) {
		case Small:
			h = DisplayConfig.baseSize.fullSize / 4;
			break;
		case Medium:
			h = DisplayConfig.baseSize.fullSize / 2;
			break;
		}
		// The minimum height keeps the gap in place.
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
		setMinimumHeight(h);
		setBackgroundColor(Color.TRANSPARENT);
	}
}

package common.appcompat;

import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Layout params that match the parent or wrap the content on each axis.
 */
public final class LayoutParamsFactory {
	private static int size(boolean match) {
		return match ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	public static ViewGroup.LayoutParams createParams(boolean matchWidth, boolean matchHeight) {
		return new ViewGroup.LayoutParams(size(matchWidth), size(matchHeight));
	}

	public static LinearLayout.LayoutParams createLinearParams(boolean matchWidth, boolean matchHeight) {
		return new LinearLayout.LayoutParams(size(matchWidth), size(matchHeight));
	}

	/**
	 * The weight shares out the space that a LinearLayout's other children leave.
	 */
	public static LinearLayout.LayoutParams createWeightedParams(boolean matchWidth, boolean matchHeight, float weight) {
		return new LinearLayout.LayoutParams(size(matchWidth), size(matchHeight), weight);
	}
}

/*
 * Static helpers for walking a view tree, enabling or dimming views, choosing a software layer and
 * finding the Activity behind a view. The version checks keep API 11 calls off older platforms.
 */
package common.appcompat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import common.ErrorLog;

public final class ViewUtils {
	/**
	 * Adds the view before its children, so the list is in depth-first pre-order with the root
	 * first.
	 */
	private static void collectViews(View view, ArrayList<View> views) {
		views.add(view);

		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			for (int i = 0; i < vg.getChildCount(); i++) {
				collectViews(vg.getChildAt(i), views);
			}
		}
	}

	public static void setViewEnabled(View view, boolean enabled) {
		if (view != null) {
			// From API 11 on, a disabled view is only dimmed and made unclickable, and its enabled
			// state is left unchanged. A null view is ignored.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				setViewEnabledAlpha(view, enabled);
			} else {
				view.setEnabled(enabled);
			}
		}
	}

	// Get a view group's direct children
	public static View[] getChildren(View view) {
		ArrayList<View> views = new ArrayList<View>();
		// A view that is not a ViewGroup gives an empty array.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				views.add(((ViewGroup) view).getChildAt(i));
			}
		}
		return views.toArray(new View[views.size()]);
	}

	// Shows a disabled view dimmed and makes it unclickable
	@TargetApi(11)
	private static void setViewEnabledAlpha(View view, boolean enabled) {
		try {
			if (enabled) {
				view.setAlpha(1f);
			} else {
				view.setAlpha(.4f);
			}
			view.setClickable(enabled);
		} catch (Exception ex) {
			// Any exception is logged with the view's own context rather than thrown.
			ErrorLog.log(view.getContext(), ex.toString());
		}
	}

	public static View[] getAllDescendants(View view) {
		ArrayList<View> views = new ArrayList<View>();
		// The result includes the view itself as its first element.
		collectViews(view, views);
		return views.toArray(new View[views.size()]);
	}

	@TargetApi(11)
	public static void setSoftwareLayer(View view) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	public static Activity getActivity(View view) {
		Context context = view.getContext();
		// Unwraps nested ContextWrappers until it finds an Activity. If the chain ends without
		// one, the method returns null.
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity)context;
			}
			context = ((ContextWrapper)context).getBaseContext();
		}
		return null;
	}
}

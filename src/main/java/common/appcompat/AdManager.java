package common.appcompat;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import ads.BannerAdView;
import common.appcompat.drawer.DrawerActivity;
import common.appcompat.widget2.IconTextRow;

/**
 * The ad-free setting, kept in shared preferences, and the banner and drawer row that follow it.
 */
public final class AdManager {
	private static final String PREFS_NAME = "common.appcompat.AdManager";
	private static final String KEY_AD_FREE = "adfree";

	public static boolean isAdFree(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_AD_FREE, false);
	}

	public static void setAdFree(Context context, boolean adFree) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_AD_FREE, adFree).apply();
	}

	/**
	 * A full-width banner for the ad unit, hidden while the app is ad-free.
	 */
	public static View createAdView(Activity activity, String adUnitId) {
		BannerAdView banner = new BannerAdView(activity, adUnitId);
		banner.setLayoutParams(LayoutParamsFactory.createLinearParams(true, false));
		banner.setVisibility(isAdFree(activity) ? View.GONE : View.VISIBLE);
		return banner;
	}

	public static void showAds(Activity activity) {
		setBannerVisibility(activity, View.VISIBLE);
	}

	public static void hideAds(Activity activity) {
		setBannerVisibility(activity, View.GONE);
	}

	private static void setBannerVisibility(Activity activity, int visibility) {
		for (View view : ViewUtils.getAllDescendants(activity.getWindow().getDecorView())) {
			if (view instanceof BannerAdView) {
				view.setVisibility(visibility);
			}
		}
	}

	/**
	 * Shows or hides the activity's banners as the stored setting says.
	 */
	public static void initPrefs(Activity activity) {
		if (isAdFree(activity)) {
			hideAds(activity);
		} else {
			showAds(activity);
		}
	}

	/**
	 * Shows the drawer's ad row, saying what a tap on it does.
	 */
	public static void updateAdButton(DrawerActivity activity) {
		IconTextRow adButton = activity.menu.actions.adButton;
		adButton.setVisibility(View.VISIBLE);
		if (isAdFree(activity)) {
			adButton.setTextLine1("turn ads on");
			adButton.setTextLine2("show advertisements again");
		} else {
			adButton.setTextLine1("turn ads off");
			adButton.setTextLine2("hide all advertisements");
		}
	}
}

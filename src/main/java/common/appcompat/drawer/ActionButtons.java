/*
 * Builds the vertical column of drawer action rows (ad toggle, rate, email and more apps) and
 * reacts to their clicks. The rate, email and more-apps rows report to this view, whose onEvent
 * opens an email or a page through AppUtils and then closes the activity's drawer. The ad row
 * reports to the activity instead. It starts hidden and is placed first when AdManager reports
 * ad-free, last otherwise.
 */
package common.appcompat.drawer;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.LinearLayout;

import common.Event;
import common.Listener;
import common.appcompat.AdManager;
import common.appcompat.AppUtils;
import common.appcompat.LayoutParamsFactory;
import common.appcompat.widget2.IconTextRow;

public class ActionButtons extends LinearLayout implements Listener
{
	DrawerActivity activity = null;
	
	public IconTextRow adButton;
	IconTextRow rateButton;
	IconTextRow emailButton;
	IconTextRow moreAppsButton;
	
	public ActionButtons(DrawerActivity activity)
	{
		super(activity);
		this.activity = activity;
		
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(LayoutParamsFactory.createLinearParams(true, false));
		
		// The ad row starts with empty labels and hidden. Its clicks go to the activity, where
		// AdDrawerActivity handles them.
		adButton = new IconTextRow(activity, "m", "", "");
		adButton.setLayoutParams(LayoutParamsFactory.createLinearParams(true, false));
		adButton.clickDispatcher.addListener(activity);
		adButton.setVisibility(View.GONE);
		if(AdManager.isAdFree(activity)) addView(adButton);
		
		rateButton = new IconTextRow(activity, "P", "rate " + activity.getTitle(), "in the Google Play Store");
		rateButton.setLayoutParams(LayoutParamsFactory.createLinearParams(true, false));
		rateButton.clickDispatcher.addListener(this);
		addView(rateButton);
		
		emailButton = new IconTextRow(activity, "O", "email", this.activity.getSupportEmail());
		emailButton.setLayoutParams(LayoutParamsFactory.createLinearParams(true, false));
		emailButton.clickDispatcher.addListener(this);
		addView(emailButton);
		
		moreAppsButton = new IconTextRow(activity, "B", "see more apps", "by devstudio.example");
		moreAppsButton.setLayoutParams(LayoutParamsFactory.createLinearParams(true, false));
		moreAppsButton.clickDispatcher.addListener(this);
		addView(moreAppsButton);
		
		// This check is the inverse of the one above, so with an unchanged setting the ad row is
		// added once, below the other rows when ads are on.
		if(!AdManager.isAdFree(activity)) addView(adButton);
	}

	@Override
	public void onEvent(Object sender, Event event) {
		// Each branch compares the sender with one row using equals and requires a click; anything
		// else falls through with no action.
		if(sender == null) return;
		
		if(sender.equals(emailButton) && event == Event.Click) {
    		// If the package lookup throws, the version stays "?" and the email still opens.
    		String version = "?";
			try {
				PackageInfo pinfo = activity.getApplicationContext().getPackageManager().getPackageInfo(activity.getApplicationContext().getPackageName(), 0);
				version = pinfo.versionName;	
			} catch (Exception e) {
			}
    			
    		// The subject is the activity title, a space, then the installed version name; for
    		// example, title Notes and version 1.2 give "Notes 1.2".
    		AppUtils.sendEmail(activity, activity.getSupportEmail(), activity.getTitle() + " " + version, "");
    		
    		activity.drawer.closeDrawers();
    		return;
    	}
    	
    	if(sender.equals(moreAppsButton) && event == Event.Click) {
    		AppUtils.openUrl(activity, "https://play.google.com/store/apps/dev?id=DEVELOPER_ID");
    		activity.drawer.closeDrawers();
			return;
    	}
    	
    	if(sender.equals(rateButton) && event == Event.Click) {
    		// The id comes from setAppId; before that call it is the empty default.
    		AppUtils.openUrl(activity, "market://details?id=" + activity.getAppId() + "&reviewId=0");
    		activity.drawer.closeDrawers();
			return;
    	}
	}
}

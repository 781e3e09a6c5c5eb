/*
 * Adds ad on/off handling to the drawer activity. A click on the menu's ad row either turns ads
 * back on at once, or sets the ad-free flag and opens a dialog. Alert events whose sender is this
 * activity then set ads off or on. Each path updates the stored flag, ad visibility, the ad row
 * and preferences through AdManager.
 */
package common.appcompat.drawer;

import android.view.Gravity;

import common.Event;
import common.Listener;
import common.appcompat.AdManager;
import common.appcompat.AppState;

public class AdDrawerActivity extends DrawerActivity implements Listener
{
	//the ad state is applied only on the first menu rebuild
	boolean initialized = false;
	
	@Override
	public void onEvent(Object sender, Event event) {
		super.onEvent(sender, event);
		
		//control for ui not built
		if(menu != null && menu.actions != null && menu.actions.adButton != null && sender != null)
		{
			try {
				// A negative alert turns ads off and a positive one turns them on. Both refresh
				// the ad row and preferences.
				if(sender.equals(this) && event == Event.AlertNegative) {
					AdManager.setAdFree(this, true);
					AdManager.hideAds(this);
					AdManager.updateAdButton(this);
					AdManager.initPrefs(this);
				} else if(sender.equals(this) && event == Event.AlertPositive) {
					AdManager.setAdFree(this, false);
					AdManager.showAds(this);
					AdManager.updateAdButton(this);
					AdManager.initPrefs(this);
				} else if(sender.equals(menu.actions.adButton) && event == Event.Click) {
					if(AdManager.isAdFree(this)) {
						AdManager.setAdFree(this, false);
						AdManager.showAds(this);
						AdManager.initPrefs(this);
						AdManager.updateAdButton(this);
					} else {
						AdManager.setAdFree(this, true);
						
						AppState.showDialog(this, this, this,
								"Turn off advertisements?",
								"This software is supported by advertisements, but you can turn them off.\r\n\r\nIf you find this software enjoyable, please leave a favorable review in the Google Play Store! Thanks!",
								"Turn off all advertisments!",
								"",
								"Keep showing ads!");
					}
					// Only the ad-row click closes the drawer; the alert branches leave it as it
					// is.
					drawer.closeDrawer(Gravity.LEFT);
				}
			} catch(Exception ex) {
				// Any failure from AdManager or the dialog is shown to the user instead of
				// escaping the event callback.
				AppState.showError(this, ex);
			}
		}
	}
	
	@Override
	public void onMenuRebuilt()
	{
		// MenuPanel.refreshEntries calls this after every rebuild. The flag limits the ad-row
		// update and preference setup to the first one.
		if(!initialized) {
			AdManager.updateAdButton(this);	
			AdManager.initPrefs(this);
			initialized = true;
		}
	}
}

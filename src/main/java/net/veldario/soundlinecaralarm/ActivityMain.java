/*
 * Entry activity that reuses MainActivity, setting the app title and id after base creation and
 * returning fixed ad unit and app identifiers.
 */
package net.veldario.soundlinecaralarm;

import android.os.Bundle;

import dallavik.ui.MainActivity;

public class ActivityMain extends MainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.app_name);
		// Uses the same package name that getAppId returns.
		setAppId("net.veldario.soundlinecaralarm");
	}

	@Override
	public String getAdUnitId() {
		return "ca-app-pub-0000000000000000/0000000000";
	}

	@Override
	public String getAppId() {
		return "net.veldario.soundlinecaralarm";
	}

}

/*
 * Launches ActivityMain under Robolectric and checks its first screen: the title, exactly one
 * DrawerToggle and one BannerAdView, and a MainPager with five pages open at index 1. It also
 * checks that ClipLibrary holds four clips and that no other activity was started. The count and
 * find helpers scan the flat list of views under the window's decor view.
 */
package net.veldario.soundlinecaralarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import ads.BannerAdView;
import common.appcompat.ViewUtils;
import common.appcompat.drawer.DrawerToggle;
import dallavik.AppProcess;
import dallavik.ClipLibrary;
import dallavik.ui.MainPager;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainStartTest {
	@Before
	public void newProcess() {
		AppProcess.restart();
	}

	@Test
	public void launcherStartShowsToggleTitlePagerAndBanner() {
		// setup() takes the activity through create, start and resume, so the layout exists before
		// its views are read.
		ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();

		assertEquals("Soundline Car Alarm", activity.getTitle().toString());
		View[] views = ViewUtils.getAllDescendants(activity.getWindow().getDecorView());
		assertEquals(1, count(views, DrawerToggle.class));
		assertEquals(1, count(views, BannerAdView.class));
		MainPager pager = (MainPager) find(views, MainPager.class);
		assertEquals(5, pager.getAdapter().getCount());
		// the first start shows All Clips, with the clips of assets/
		assertEquals(1, pager.getCurrentItem());
		assertEquals(4, ClipLibrary.clips.size());
		// A null intent means startup opened no other screen.
		assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * Counts matches by isInstance, so subclasses of type count too; an empty array gives 0.
	 */
	static int count(View[] views, Class<?> type) {
		int n = 0;
		for (View v : views) if (type.isInstance(v)) n++;
		return n;
	}

	/**
	 * Returns the first match in array order, or null if there is none; the pager check would then
	 * throw NullPointerException.
	 */
	static View find(View[] views, Class<?> type) {
		for (View v : views) if (type.isInstance(v)) return v;
		return null;
	}
}

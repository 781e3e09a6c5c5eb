/*
 * Runs the Start test through JUnitCore from main, prints the stack trace of each failure, and
 * exits with status 0 or 1. Start resolves the manifest's launcher activity from the package
 * manager and builds it with Robolectric. It then prints the activity's title and the rows of the
 * MainPager page on screen: group titles, plus each clip's index, name and duration. Last, it
 * reports whether startup opened another activity.
 */
package net.veldario.soundlinecaralarm;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import common.appcompat.ViewUtils;
import dallavik.AudioClip;
import dallavik.ui.ClipRow;
import dallavik.ui.GroupHeader;
import dallavik.ui.MainPager;

/**
 * Starts the app in Robolectric as a phone's launcher does: the manifest's launcher activity is
 * looked up and created, and what it shows is printed. Run with: mvn -q test-compile exec:java
 */
public class Launcher {
	public static void main(String[] args) {
		// runClasses records failures instead of throwing them, so they are printed below.
		Result result = JUnitCore.runClasses(Start.class);
		result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Start {
		@Test
		public void launch() throws Exception {
			String packageName = RuntimeEnvironment.getApplication().getPackageName();
			// getLaunchIntentForPackage returns null when no activity is declared as the launcher;
			// the next line then throws NullPointerException.
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
			// asSubclass throws ClassCastException if the launcher class is not an Activity.
			Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
			// Passing the launch intent gives the activity the same intent a phone's launcher
			// would send.
			Activity activity = Robolectric.buildActivity(type, launch).setup().get();

			System.out.println("Started " + type.getName() + ": " + activity.getTitle());
			for (View view : ViewUtils.getAllDescendants(activity.getWindow().getDecorView())) {
				if (view instanceof MainPager) {
					MainPager pager = (MainPager) view;
					// pageViews is read at the pager's current item, so only the rows of the page
					// on screen are printed.
					View page = pager.pageViews.get(pager.getCurrentItem());
					System.out.println("Page " + pager.getCurrentItem() + " of " + pager.getAdapter().getCount() + " shown, its rows:");
					for (View row : ViewUtils.getAllDescendants(page)) {
						if (row instanceof GroupHeader) {
							System.out.println("  " + ((GroupHeader) row).title);
						} else if (row instanceof ClipRow) {
							AudioClip clip = ((ClipRow) row).clip;
							System.out.println("    " + clip.index + " " + clip.getClipName() + " (" + clip.getDurationMs() + " ms)");
						}
					}
				}
			}
			Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
			System.out.println(next == null ? "No error screen opened." : "Opened: " + next.getComponent());
		}
	}
}

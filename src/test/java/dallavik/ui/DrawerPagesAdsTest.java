/*
 * Checks the main screen's drawer, page navigation and ad switch in Robolectric by tapping real
 * views and reading the activity, pager, dialog and ad state they change. Persistence is tested by
 * destroying the activity, calling AppProcess.restart and starting a new activity with start().
 * settle lets the drawer's timed scroll finish after each toggle, and glyph reads the toggle's
 * icon by capturing the text its draw pass writes.
 */
package dallavik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ads.BannerAdView;
import common.appcompat.AdManager;
import common.appcompat.ViewUtils;
import common.appcompat.drawer.DrawerToggle;
import dallavik.AppProcess;
import net.veldario.soundlinecaralarm.ActivityMain;

@RunWith(RobolectricTestRunner.class)
public class DrawerPagesAdsTest {
	@Before
	public void newProcess() {
		// Every test begins from this call, the same one used between a destroy and the next start
		// when checking what survives.
		AppProcess.restart();
	}

	@Test
	public void toggleOpensAndClosesDrawerWithGlyphAndRowsShowPages() {
		ActivityMain a = start().get();
		DrawerToggle toggle = (DrawerToggle) find(a, DrawerToggle.class);
		assertEquals("G", glyph(toggle));
		// The toggle glyph changes on each open and close, so checking it after both taps proves
		// it follows the drawer state.
		ClipPagesTest.tapAt(toggle, 1, 1);
		settle(a);
		assertTrue(a.isDrawerOpen());
		assertEquals("H", glyph(toggle));
		ClipPagesTest.tapAt(toggle, 1, 1);
		settle(a);
		assertFalse(a.isDrawerOpen());
		assertEquals("G", glyph(toggle));

		// The rows are listed in page order, so tapping row i must leave the pager on page i, from
		// 0 to 4.
		View[] rows = {a.favoritesItem, a.allClipsItem, a.timeline1Item, a.timeline2Item, a.timeline3Item};
		for (int page = 0; page < rows.length; page++) {
			ClipPagesTest.tapAt(rows[page], 5, 5);
			assertEquals(page, pager(a).getCurrentItem());
		}
	}

	@Test
	public void navBarsMoveOnePageAndLastPageIsShownAfterRestart() {
		ActivityController<ActivityMain> c = start();
		MainPager pager = pager(c.get());
		// A first start with nothing saved shows page 1.
		assertEquals(1, pager.getCurrentItem());
		for (int page = 0; page < 5; page++) {
			pager.setCurrentItem(page);
			ShadowLooper.idleMainLooper();
			PageNavBar bar = (PageNavBar) pager.pageViews.get(page);
			View[] items = {bar.backButton, bar.slideLeftButton, bar.slideRightButton, bar.forwardButton};
			// Back and slide-left go one page down and stop at 0; slide-right and forward go one
			// page up and stop at 4. For example, on page 0 back gives max(-1, 0) = 0, and on page
			// 4 forward gives min(5, 4) = 4.
			int[] expected = {Math.max(page - 1, 0), Math.max(page - 1, 0), Math.min(page + 1, 4), Math.min(page + 1, 4)};
			for (int i = 0; i < items.length; i++) {
				// The page is set again before each click because the previous click has moved the
				// pager.
				pager.setCurrentItem(page);
				items[i].performClick();
				assertEquals("page " + page + " item " + i, expected[i], pager.getCurrentItem());
			}
		}
		pager.setCurrentItem(3);
		// After the full teardown and a process restart, a new activity must open on page 3, the
		// page that was current when the old one was destroyed.
		c.pause().stop().destroy();
		AppProcess.restart();
		assertEquals(3, pager(start().get()).getCurrentItem());
	}

	@Test
	public void actionRowsOpenStoreMailAndWebAndCloseDrawer() {
		ActivityMain a = start().get();
		ViewGroup actions = a.menu.actions;
		String[] expected = {"market://details?id=net.veldario.soundlinecaralarm&reviewId=0",
				"mailto:support@devstudio.example",
				"https://play.google.com/store/apps/dev?id=DEVELOPER_ID"};
		for (int i = 0; i < 3; i++) {
			// The drawer is reopened on each pass because every action tap closes it.
			a.toggleDrawer();
			settle(a);
			assertTrue(a.isDrawerOpen());
			ClipPagesTest.tapAt(actions.getChildAt(i), 5, 5);
			settle(a);
			assertFalse(a.isDrawerOpen());
			Intent intent = shadowOf(a).getNextStartedActivity();
			// The second row's intent is wrapped in a chooser, so the inner send-to intent is
			// unwrapped before its subject and data are checked.
			if (i == 1) {
				assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
				intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
				assertEquals(Intent.ACTION_SENDTO, intent.getAction());
				assertEquals("Soundline Car Alarm 1.0", intent.getStringExtra(Intent.EXTRA_SUBJECT));
			} else {
				assertEquals(Intent.ACTION_VIEW, intent.getAction());
			}
			// The data string is compared in decoded form, so the expectations are plain text and
			// not percent-escaped.
			assertEquals(expected[i], Uri.decode(intent.getDataString()));
		}
	}

	@Test
	public void adRowTurnsAdsOffThroughDialogAndOnWithOneTapAcrossRestarts() {
		ActivityController<ActivityMain> c = start();
		ActivityMain a = c.get();
		assertAds(a, true, "turn ads off");

		ClipPagesTest.tapAt(a.menu.actions.adButton, 5, 5);
		// The positive button keeps ads on, so the state and the row label stay unchanged.
		clickDialog(DialogInterface.BUTTON_POSITIVE, "Keep showing ads!");
		assertAds(a, true, "turn ads off");

		ClipPagesTest.tapAt(a.menu.actions.adButton, 5, 5);
		clickDialog(DialogInterface.BUTTON_NEGATIVE, "Turn off all advertisments!");
		assertAds(a, false, "turn ads on");

		c.pause().stop().destroy();
		AppProcess.restart();
		c = start();
		a = c.get();
		assertAds(a, false, "turn ads on");
		// With ads off, one tap turns them back on without a new dialog, which is shown by the
		// latest dialog staying the same object.
		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		ClipPagesTest.tapAt(a.menu.actions.adButton, 5, 5);
		ShadowLooper.idleMainLooper();
		assertEquals(last, ShadowAlertDialog.getLatestAlertDialog());
		assertAds(a, true, "turn ads off");

		c.pause().stop().destroy();
		AppProcess.restart();
		assertAds(start().get(), true, "turn ads off");
	}

	static void clickDialog(int which, String label) {
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(label, dialog.getButton(which).getText().toString());
		dialog.getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Ad state is checked four ways: the AdManager flag, the banner's visibility, the row staying
	 * visible, and the row's first text line read through reflection.
	 */
	static void assertAds(ActivityMain a, boolean on, String rowText) {
		ShadowLooper.idleMainLooper();
		assertEquals(!on, AdManager.isAdFree(a));
		assertEquals(on ? View.VISIBLE : View.GONE, find(a, BannerAdView.class).getVisibility());
		assertEquals(View.VISIBLE, a.menu.actions.adButton.getVisibility());
		assertEquals(rowText, ReflectionHelpers.getField(a.menu.actions.adButton, "textLine1"));
	}

	static MainPager pager(MainActivity a) {
		return a.pager;
	}

	static ActivityController<ActivityMain> start() {
		return Robolectric.buildActivity(ActivityMain.class).setup();
	}

	static void settle(ActivityMain a) {
		// One second of idle time lets the drawer's timed steps run. computeScroll is then called
		// directly so the drawer applies its final scroll position before the state is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		a.drawer.computeScroll();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Returns the first view of the given type in a depth-first search of the window, or null when
	 * there is none.
	 */
	static View find(ActivityMain a, Class<?> type) {
		for (View v : ViewUtils.getAllDescendants(a.getWindow().getDecorView())) {
			if (type.isInstance(v)) return v;
		}
		return null;
	}

	/** The one-letter icon that the toggle's onDraw writes. */
	static String glyph(View toggle) {
		final List<String> texts = new ArrayList<>();
		// The canvas records each drawText string instead of painting it. createBitmap throws if
		// the toggle has not been laid out with a nonzero size.
		Canvas canvas = new Canvas(Bitmap.createBitmap(toggle.getWidth(), toggle.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		};
		toggle.draw(canvas);
		return texts.isEmpty() ? null : texts.get(0);
	}
}

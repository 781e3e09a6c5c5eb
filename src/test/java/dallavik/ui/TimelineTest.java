/*
 * Drives the timeline pages and the add-clips screen in Robolectric. Each test loads a CSV
 * timeline file through open, touches the canvas and toolbar as a finger would, and then checks
 * the Timeline model, the view state and the saved file. Pager pages 2 to 4 hold timelines 0 to 2
 * in ClipLibrary.timelines. Saving and playback run outside the test thread, so the tests poll
 * with waitFor, which combines real sleeps with main-looper idling. restart tears the activity
 * down and reopens it, to check what persists.
 */
package dallavik.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import common.appcompat.FileStore;
import common.appcompat.ViewUtils;
import common.appcompat.drawer.BackButton;
import common.appcompat.text.TextItem;
import dallavik.AppProcess;
import dallavik.ClipLibrary;
import dallavik.ClipPlacement;
import dallavik.Timeline;
import net.veldario.soundlinecaralarm.ActivityMain;

@RunWith(RobolectricTestRunner.class)
public class TimelineTest {
	ActivityController<ActivityMain> main;
	TimelineLayout tl;
	Timeline tm;

	@Before
	public void newProcess() {
		AppProcess.restart();
	}

	/** Writes the timeline's file (when lines are given), starts the app and shows pager page. */
	void open(int page, String... lines) throws Exception {
		// open(3, ...) writes timeline01.csv and reads ClipLibrary.timelines[1]. With no lines
		// given, any existing file is left as it is.
		if (lines.length > 0) FileStore.writeLines(RuntimeEnvironment.getApplication(), file(page - 2), lines);
		main = Robolectric.buildActivity(ActivityMain.class).setup();
		MainActivity activity = main.get();
		activity.pager.setCurrentItem(page, false);
		// One second of idle time lets the page switch settle before its page view is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		tl = ((TimelinePageView) activity.pager.pageViews.get(page)).timelineLayout;
		tm = ClipLibrary.timelines[page - 2];
	}

	void restart(int page) throws Exception {
		main.pause().stop().destroy();
		AppProcess.restart();
		open(page);
	}

	static String file(int timeline) {
		// Timeline numbers are zero-padded to two digits, so file(1) gives "timeline01.csv".
		return "timeline" + String.format("%02d", timeline) + ".csv";
	}

	static String[] saved(int timeline) {
		return FileStore.readLines(RuntimeEnvironment.getApplication(), file(timeline));
	}

	static void draw(View v) {
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** A touch event at x, y in v's own coordinates, sent through the window as a finger does. */
	static void touch(View v, int action, float x, float y) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		// The position is shifted into window coordinates so that dispatching from the root view
		// reaches v at the given local point.
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0));
	}

	static void tap(View v, float x, float y) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_UP, x, y);
		ShadowLooper.idleMainLooper();
	}

	static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		// The loop polls up to 100 times, 50 ms apart, for about 5 seconds in all. Real sleeping
		// is needed because saves and playback progress outside the main looper.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		return done.getAsBoolean();
	}

	TextItem item(String key) {
		// The toolbar is drawn first, so the item's bounds and enabled state come from a fresh
		// draw.
		draw(tl.toolbar);
		return tl.toolbar.itemsByKey.get(key);
	}

	void press(String key) {
		Rect b = item(key).bounds;
		tap(tl.toolbar, b.centerX(), b.centerY());
	}

	boolean editItemsEnabled() {
		return item("volume").enabled && item("repeat").enabled && item("remove").enabled;
	}

	void touchClip(ClipPlacement clip) {
		// The canvas is drawn first, so the clip's bounds are current before the tap aims at their
		// center.
		draw(tl.canvas);
		tap(tl.canvas, clip.bounds.centerX(), clip.bounds.centerY());
	}

	void drag(ClipPlacement clip, float dx) throws InterruptedException {
		draw(tl.canvas);
		float x = clip.bounds.centerX(), y = clip.bounds.centerY();
		touch(tl.canvas, MotionEvent.ACTION_DOWN, x, y);
		Thread.sleep(600); // the canvas ignores moves in the first 500 ms after the down
		touch(tl.canvas, MotionEvent.ACTION_MOVE, x + dx, y);
		touch(tl.canvas, MotionEvent.ACTION_UP, x + dx, y);
		ShadowLooper.idleMainLooper();
	}

	void answerDialog(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	static List<ShadowSoundPool.Playback> played() {
		// Robolectric's SoundPool shadow keeps its playback record in a private field, so it is
		// read through reflection.
		return ReflectionHelpers.getField(shadowOf(ClipLibrary.soundPlayer), "playedSounds");
	}

	@Test
	public void timelineLoadsItsFileAndSavesAChangeForTheNextStart() throws Exception {
		// Only two of the three lines become clips, so the 99_Gone_Clip line is dropped. In memory
		// the chime (0.5) sits at index 0 and the horn at index 1.
		open(3, "04_Chime_Beep.ogg,2000,0.5", "99_Gone_Clip.ogg,0,1.0", "02_Alarm_Horn.ogg,500,1.0");

		assertEquals(2, tm.clips.size());
		ClipPlacement horn = tm.clips.get(1);
		assertEquals("02_Alarm_Horn.ogg", horn.clip.fileName);
		assertEquals(500, horn.startTime);
		assertEquals(0.5f, tm.clips.get(0).volume, 0);

		touchClip(horn);
		press("volume");
		// One volume press takes the horn from 1.0 to 0.1. The saved file lists the horn at 500
		// before the chime at 2000.
		String[] expected = {"02_Alarm_Horn.ogg,500,0.1", "04_Chime_Beep.ogg,2000,0.5"};
		assertTrue(waitFor(() -> saved(1).length == 2 && saved(1)[0].equals(expected[0])));
		assertArrayEquals(expected, saved(1));

		restart(3);
		// After the restart the horn is first, so index 0 now has volume 0.1 and index 1 is the
		// chime at 2000.
		assertEquals(2, tm.clips.size());
		assertEquals(0.1f, tm.clips.get(0).volume, 0);
		assertEquals(2000, tm.clips.get(1).startTime);
	}

	@Test
	public void touchSelectsAndToolbarDragsZoomsCyclesRepeatsAndRemoves() throws Exception {
		open(2, "02_Alarm_Horn.ogg,10000,1.0");
		ClipPlacement horn = tm.clips.get(0);
		assertFalse(item("volume").enabled || item("repeat").enabled || item("remove").enabled);

		touchClip(horn);
		assertTrue(horn.playing);
		assertTrue(editItemsEnabled());

		// The original x is truncated to an int. The moved start must then match xToTime of that x
		// plus the 132-pixel drag, within 1 ms.
		float left = (int) tl.canvas.timeToX(10000);
		drag(horn, 132);
		assertEquals(tl.canvas.xToTime(left + 132), horn.startTime, 1);

		press("zoomplus");
		assertEquals(2f, tm.getZoom(), 0);
		assertEquals(7200, tl.canvas.msPerWidth); // 2^3 * 900 ms across the view
		press("zoomminus");
		press("zoomminus");
		assertEquals(4f, tm.getZoom(), 0);

		press("volume");
		assertEquals(0.1f, horn.volume, 0);

		press("repeat");
		assertEquals(2, tm.clips.size());
		ClipPlacement copy = tm.clips.get(1);
		// Repeat adds a copy 1000 ms after the original and moves the selection, and playback, to
		// the copy.
		assertEquals(horn.startTime + 1000, copy.startTime);
		assertTrue(copy.playing);
		assertFalse(horn.playing);
		assertEquals(2, saved(0).length);

		press("remove");
		answerDialog(DialogInterface.BUTTON_POSITIVE); // "Leave"
		assertEquals(2, tm.clips.size());
		press("remove");
		// The confirm dialog's negative button is the one that actually removes the clip. The copy
		// is removed and the horn stays.
		assertEquals("Remove", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		answerDialog(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, tm.clips.size());
		assertEquals(horn, tm.clips.get(0));
		assertTrue(waitFor(() -> saved(0).length == 1 && saved(0)[0].endsWith(",0.1")));
	}

	@Test
	public void editingKeepsItsLimits() throws Exception {
		open(2, "01_Alarm_Siren.ogg,10000,1.0");
		ClipPlacement siren = tm.clips.get(0);
		touchClip(siren);
		// The drags clamp to the timeline limits. A far-left drag stops at 0, and a far-right drag
		// stops at 900000 - 1500 = 898500, the value checked in the saved file below.
		drag(siren, -5000);
		assertEquals(0, siren.startTime);
		drag(siren, 20000);
		assertEquals(900000 - 1500, siren.startTime);

		String tags = "";
		for (int i = 0; i < 3; i++) {
			press("volume");
			tags += item("volume").label + siren.volume;
		}
		// Each press cycles the volume 1.0 to 0.1 to 0.5 to 1.0, and the item's label changes with
		// each step.
		assertEquals("X0.1Y0.5Z1.0", tags);

		press("zoomplus");
		press("zoomplus");
		// Two zoom-in presses reach 1.5, which disables zoom-in. Ten zoom-out presses stop at 10,
		// which disables zoom-out.
		assertEquals(1.5f, tm.getZoom(), 0);
		assertFalse(item("zoomplus").enabled);
		for (int i = 0; i < 10; i++) press("zoomminus");
		assertEquals(10f, tm.getZoom(), 0);
		assertFalse(item("zoomminus").enabled);

		// a touch on empty space clears the selection
		draw(tl.canvas);
		// Adding scrollX keeps the tap inside the visible part of the canvas, at y 5.
		tap(tl.canvas, tl.scrollView.getScrollX() + 100, 5);
		assertFalse(siren.playing);
		assertFalse(item("volume").enabled || item("repeat").enabled || item("remove").enabled);

		assertTrue(waitFor(() -> saved(0)[0].equals("01_Alarm_Siren.ogg,898500,1.0")));
		restart(2);
		assertEquals(10f, tm.getZoom(), 0);
	}

	@Test
	public void playQueuesPlacementsFromStartOrSelectionAndStops() throws Exception {
		open(2, "02_Alarm_Horn.ogg,0,1.0", "04_Chime_Beep.ogg,700,0.5", "01_Alarm_Siren.ogg,600000,1.0");
		AppProcess.reportSoundsLoaded();
		TimelineToolbar toolbar = tl.toolbar;
		assertEquals("S", item("play").label);

		press("play");
		// Play starts at time 0, so the horn at 0 and the chime at 700 both play. Their left
		// volumes match the saved volumes 1.0 and 0.5.
		assertTrue(waitFor(() -> played().size() >= 2 && tl.canvas.playheadTime >= 700));
		assertEquals(1f, played().get(0).leftVolume, 0);
		assertEquals(0.5f, played().get(1).leftVolume, 0);
		assertEquals("a", item("play").label);

		press("play");
		assertTrue(waitFor(() -> toolbar.playbackTask == null));
		// A playhead of -1 shows that stopping has cleared the playhead.
		assertEquals(-1, tl.canvas.playheadTime);
		assertEquals("S", item("play").label);

		ClipPlacement beep = tm.clips.get(1);
		touchClip(beep);
		assertEquals("h", item("play").label);
		shadowOf(ClipLibrary.soundPlayer).clearPlayed();
		press("play");
		assertTrue(waitFor(() -> played().size() >= 1 && tl.canvas.playheadTime >= 700));
		assertEquals(0.5f, played().get(0).leftVolume, 0);

		// leaving the page stops it; the horn before the selection never plays
		((MainActivity) main.get()).pager.setCurrentItem(0, false);
		assertTrue(waitFor(() -> toolbar.playbackTask == null));
		// After clearPlayed only the chime sounds: the horn starts before the selected clip, and
		// the siren at 600000 is never reached before the page change stops playback.
		assertEquals(1, played().size());
	}

	@Test
	public void playFromALateSelectionStopsAtTheTimelineEnd() throws Exception {
		open(2, "02_Alarm_Horn.ogg,0,1.0", "04_Chime_Beep.ogg,3000,1.0");
		AppProcess.reportSoundsLoaded();
		touchClip(tm.clips.get(1));
		press("play");
		long[] latest = {0};
		assertTrue(waitFor(() -> {
			latest[0] = Math.max(latest[0], tl.canvas.playheadTime);
			return tl.toolbar.playbackTask == null;
		}));
		// The highest playhead seen must reach the selected chime at 3000 and still end within
		// 1000 ms of the timeline's end time.
		assertTrue(latest[0] >= 3000 && latest[0] < tm.getEndTime() + 1000);
	}

	/** A two-finger event for the scroll view, the fingers at x 100 and 100 + span. */
	void pinch(int action, float span) {
		MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		fingers[1].id = 1;
		at[0].x = 100;
		at[1].x = 100 + span;
		long now = SystemClock.uptimeMillis();
		// The event has two pointers at y 0, with meta and button state 0 and precision 1. It goes
		// straight to onInterceptTouchEvent, where the scroll view handles pinches.
		tl.scrollView.onInterceptTouchEvent(MotionEvent.obtain(now, now, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void aSecondPinchStartsFromTheZoomThatTheFirstLeft() throws Exception {
		open(2);
		// This marks pointer index 1, the second finger, in the action bits.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		pinch(MotionEvent.ACTION_POINTER_DOWN | second, 40);
		// Spreading the fingers from 40 to 80 pixels apart zooms in, which the following check
		// shows as a zoom below 3.
		pinch(MotionEvent.ACTION_MOVE, 80);
		pinch(MotionEvent.ACTION_POINTER_UP | second, 80);
		float zoom = tm.getZoom();
		assertTrue(zoom < 3);
		pinch(MotionEvent.ACTION_POINTER_DOWN | second, 40);
		// Putting two fingers down again must keep the zoom the first pinch left, within 0.001.
		assertEquals(zoom, tm.getZoom(), 0.001);
	}

	@Test
	public void aQuietClipIsTouchedOverItsWholeLane() throws Exception {
		open(2, "02_Alarm_Horn.ogg,1000,0.1");
		ClipPlacement horn = tm.clips.get(0);
		draw(tl.canvas);
		// The tap is at y 2, near the top of the lane, yet it still selects the clip at volume
		// 0.1.
		tap(tl.canvas, horn.bounds.centerX(), 2);
		assertTrue(horn.playing);
	}

	static List<ClipRow> rows(View page) {
		List<ClipRow> rows = new ArrayList<ClipRow>();
		for (View v : ViewUtils.getAllDescendants(page)) if (v instanceof ClipRow) rows.add((ClipRow) v);
		return rows;
	}

	static void check(ClipRow row) {
		draw(row);
		// The checkbox bounds are read after a draw, and the box must be visible before it is
		// tapped.
		TextItem box = row.itemsByKey.get("checkbox");
		assertTrue(box.visible);
		tap(row, box.bounds.centerX(), box.bounds.centerY());
	}

	activityAddClips openAddClips(Intent intent) {
		activityAddClips add = Robolectric.buildActivity(activityAddClips.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return add;
	}

	@Test
	public void addItemOpensAddClipsWhichAppendsCheckedClipsFromTheLeftEdge() throws Exception {
		open(2);
		tl.scrollView.scrollTo(1320, 0);
		ShadowLooper.idleMainLooper();
		// The start time sent to the add screen is the time at the scrolled left edge, 1320 pixels
		// in.
		long leftEdge = tl.canvas.xToTime(1320);
		press("add");
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(activityAddClips.class.getName(), intent.getComponent().getClassName());
		assertEquals(0, intent.getIntExtra("timeline", -1));
		assertEquals(leftEdge, intent.getLongExtra("timelinetime", -1));
		// The main activity is paused while the add screen is used and resumed afterwards, to
		// check that it reloads the changed timeline.
		main.pause();

		activityAddClips add = openAddClips(intent);
		assertTrue(add.pager.pageViews.get(0) instanceof FavoritesPageView);
		assertEquals(1, add.pager.getCurrentItem());
		List<ClipRow> rows = rows(add.pager.pageViews.get(1)); // All Clips
		assertEquals(4, rows.size());
		// The add button is clickable only while at least one row is checked. Checking the same
		// row twice unchecks it.
		assertFalse(add.addButton.isClickable());
		check(rows.get(0));
		assertTrue(add.addButton.isClickable());
		check(rows.get(0));
		assertFalse(add.addButton.isClickable());
		check(rows.get(3));
		check(rows.get(0));
		assertTrue(add.addButton.isClickable());
		add.addButton.performClick();

		assertTrue(add.isFinishing());
		// The siren goes first, at the left edge. The chime follows 1500 ms later, the same amount
		// the siren's latest start sits below 900000, plus 100 ms.
		long second = leftEdge + 1500 + 100;
		assertArrayEquals(new String[] {"01_Alarm_Siren.ogg," + leftEdge + ",1.0", "04_Chime_Beep.ogg," + second + ",1.0"}, saved(0));

		main.resume();
		ShadowLooper.idleMainLooper();
		draw(tl.canvas);
		assertEquals(2, tm.clips.size());
		for (ClipPlacement placed : tm.clips) {
			// After the resume each placement's left bound matches timeToX of its start time, and
			// it has a nonzero height.
			assertEquals((int) tl.canvas.timeToX(placed.startTime), placed.bounds.left);
			assertTrue(placed.bounds.height() > 0);
		}
	}

	@Test
	public void cancelAndBackSquareCloseAddClipsWithoutChange() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), activityAddClips.class)
				.putExtra("timeline", 1).putExtra("timelinetime", 0L);
		activityAddClips add = openAddClips(intent);
		check(rows(add.pager.pageViews.get(1)).get(0));
		add.cancelButton.performClick();
		assertTrue(add.isFinishing());

		add = openAddClips(intent);
		check(rows(add.pager.pageViews.get(1)).get(0));
		BackButton back = null;
		for (View v : ViewUtils.getAllDescendants(add.getWindow().getDecorView())) if (v instanceof BackButton) back = (BackButton) v;
		assertNotNull(back);
		tap(back, 5, 5);
		assertTrue(add.isFinishing());
		// Neither Cancel nor the back button adds anything, so timeline 1 stays empty in memory
		// and its file has no lines.
		assertEquals(0, ClipLibrary.timelines[1].clips.size());
		assertEquals(0, saved(1).length);
	}
}

package dallavik.ui;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import common.appcompat.ViewUtils;
import common.appcompat.text.BitmapCache;
import common.appcompat.text.TextItem;
import common.appcompat.widget2.ChartView;
import dallavik.AppProcess;
import dallavik.AudioClip;
import dallavik.ClipLibrary;
import dallavik.VolumeLevel;
import net.veldario.soundlinecaralarm.ActivityMain;

/**
 * The Favorites page (pager page 0) and the All Clips page (page 1), used from ActivityMain as a
 * user does: rows are drawn, then tapped at an item's centre. The app's own packages are
 * instrumented so that their System.currentTimeMillis follows Robolectric's clock, which the test
 * moves on with the looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"dallavik.", "common."})
public class ClipPagesTest {
	static final int STAR = 0xFFFFD700;

	ActivityController<ActivityMain> controller;
	MainActivity activity;

	@Before
	public void newProcess() throws IOException {
		endProcess();
		launch();
	}

	/** A process's end closes the clips' asset files, and a new one starts without its state. */
	static void endProcess() throws IOException {
		for (AudioClip clip : ClipLibrary.clips) clip.fileDescriptor.close();
		AppProcess.restart();
	}

	/** Starts ActivityMain and shows its first second, as the user sees it before a tap. */
	void launch() {
		controller = Robolectric.buildActivity(ActivityMain.class).setup();
		activity = controller.get();
		frames(1000);
	}

	/** The user leaves the app, its process ends, and the launcher starts it again. */
	void restart() throws IOException {
		controller.pause().stop().destroy();
		endProcess();
		launch();
	}

	View page(int index) {
		return activity.pager.pageViews.get(index);
	}

	/** The headers' titles and the rows' "number name" of a page, in order. */
	List<String> listing(int index) {
		List<String> out = new ArrayList<>();
		for (View v : ViewUtils.getAllDescendants(page(index))) {
			if (v instanceof GroupHeader) out.add(((GroupHeader) v).title);
			if (v instanceof ClipRow) out.add(((ClipRow) v).clip.index + " " + ((ClipRow) v).clip.getClipName());
		}
		return out;
	}

	/** The headers' titles and the rows' numbers that a page shows (not collapsed or hidden). */
	List<String> shown(int index) {
		List<String> out = new ArrayList<>();
		for (View v : ViewUtils.getAllDescendants(page(index))) {
			if (v instanceof ChartView && ((ChartView) v).getVisible())
				out.add(v instanceof GroupHeader ? ((GroupHeader) v).title : "" + ((ClipRow) v).clip.index);
		}
		return out;
	}

	ClipRow row(int pageIndex, int clipIndex) {
		for (View v : ViewUtils.getAllDescendants(page(pageIndex)))
			if (v instanceof ClipRow && ((ClipRow) v).clip.index == clipIndex) return (ClipRow) v;
		throw new AssertionError("no row " + clipIndex);
	}

	GroupHeader header(int pageIndex, String title) {
		for (View v : ViewUtils.getAllDescendants(page(pageIndex)))
			if (v instanceof GroupHeader && ((GroupHeader) v).title.equals(title)) return (GroupHeader) v;
		throw new AssertionError("no header " + title);
	}

	/**
	 * Draws the view at its size and returns what it drew: each text as "text" and as
	 * "text colour", each waveform as "wave width colour", each playhead bar as "playhead".
	 */
	static List<String> draw(View v) {
		List<String> out = new ArrayList<>();
		Canvas canvas = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint p) {
				out.add(text);
				out.add(text + " " + Integer.toHexString(p.getColor()));
			}

			@Override
			public void drawBitmap(Bitmap b, Rect src, Rect dst, Paint p) {
				out.add("wave " + b.getWidth() + " " + Integer.toHexString(p.getColor()));
			}

			@Override
			public void drawRect(float l, float t, float r, float b, Paint p) {
				out.add("playhead");
			}
		};
		v.draw(canvas);
		return out;
	}

	static void tapAt(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		assertTrue(v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0)));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Item bounds exist once the view has been drawn. */
	static void tap(ChartView v, String item) {
		draw(v);
		Rect b = v.itemsByKey.get(item).bounds;
		tapAt(v, b.exactCenterX(), b.exactCenterY());
	}

	static void tapWaveform(ClipRow r) {
		draw(r);
		tapAt(r, r.waveformRect.exactCenterX(), r.waveformRect.exactCenterY());
	}

	/** The row's menu item opens the favorite, volume and loop items; one of them is tapped. */
	static void menu(ClipRow r, String item) {
		tap(r, "menu");
		tap(r, item);
	}

	static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, MILLISECONDS);
	}

	/** Lets the time pass frame by frame, drawing the window as the device does (scrolls run on draw). */
	void frames(long ms) {
		for (long t = 0; t < ms; t += 100) {
			idle(100);
			draw(activity.getWindow().getDecorView());
		}
	}

	static List<Object> queue() {
		return ReflectionHelpers.getField(ClipLibrary.soundPlayer, "playing");
	}

	static long started(Object entry) {
		return ReflectionHelpers.getField(entry, "startTime");
	}

	static float volume(Object entry) {
		return ReflectionHelpers.getField(entry, "volume");
	}

	@Test
	public void clipLibraryListsClipsUnderGroupHeadersWhoseOpenCloseHoldsAfterRestart() throws IOException {
		String names = "";
		for (AudioClip clip : ClipLibrary.clips) {
			names += clip.index + ":" + clip.fileName + ":" + clip.getDurationMs() + " ";
			assertTrue(clip.fileDescriptor != null && clip.color != 0);
		}
		assertEquals("1:01_Alarm_Siren.ogg:1500 2:02_Alarm_Horn.ogg:1000 3:03_Chime_Ding_15.ogg:1000 4:04_Chime_Beep.ogg:500 ", names);
		assertEquals(4, ClipLibrary.clips.stream().mapToInt(c -> c.color).distinct().count());
		List<String> expected = Arrays.asList("Alarm", "1 Siren", "2 Horn", "Chime", "3 Ding", "4 Beep");
		assertEquals(expected, listing(1));
		assertEquals(expected, listing(0));
		assertEquals(Arrays.asList("Alarm", "1", "2", "Chime", "3", "4"), shown(1));
		assertTrue(draw(header(1, "Chime")).contains("Chime"));
		// each row: its name, and its waveform (one column a data byte) in the clip's colour
		for (AudioClip clip : ClipLibrary.clips) {
			List<String> drawn = draw(row(1, clip.index));
			assertTrue(drawn.contains(clip.getClipName()));
			assertTrue(drawn.contains("wave " + clip.data.length + " " + Integer.toHexString(clip.color)));
		}

		tap(header(1, "Alarm"), "openclose");
		assertEquals(Arrays.asList("Alarm", "Chime", "3", "4"), shown(1));
		idle(600);
		assertEquals(0, row(1, 1).getHeight());
		assertTrue(draw(header(1, "Alarm")).contains("c"));
		restart();
		assertEquals(Arrays.asList("Alarm", "Chime", "3", "4"), shown(1));
		tap(header(1, "Alarm"), "openclose");
		assertEquals(Arrays.asList("Alarm", "1", "2", "Chime", "3", "4"), shown(1));
		idle(600);
		assertEquals(row(1, 3).getHeight(), row(1, 1).getHeight());
		assertTrue(draw(header(1, "Alarm")).contains("b"));
	}

	@Test
	public void clipSettingsFavoriteVolumeAndRepeatAreKeptAndShownOnTheRowAfterRestart() throws IOException {
		ClipRow ding = row(1, 3);
		List<String> drawn = draw(ding);
		// the fourth name segment sets the default repeat time; full volume; not a favorite
		assertTrue(drawn.contains("15 sec") && drawn.contains("Z"));
		assertFalse(drawn.contains("V " + Integer.toHexString(STAR)));
		assertTrue(draw(row(1, 1)).contains("1X"));

		menu(ding, "favorite");
		assertEquals("3 Chime Ding added to favorites", ShadowToast.getTextOfLatestToast());
		assertTrue(draw(ding).contains("V " + Integer.toHexString(STAR)));

		// volume: with the clip queued, each level also reaches its queued entries
		tap(ding, "play");
		String[] tags = {"X", "Y", "Z", "X"};
		VolumeLevel[] levels = {VolumeLevel.One, VolumeLevel.Two, VolumeLevel.Three, VolumeLevel.One};
		for (int i = 0; i < 4; i++) {
			menu(ding, "volume");
			assertEquals(levels[i], ding.clip.getVolumeLevel());
			assertTrue(draw(ding).contains(tags[i]));
			for (Object entry : queue()) assertEquals(ding.clip.getVolume(), volume(entry), 0);
		}
		assertEquals(0.05f, volume(queue().get(0)), 0);
		tap(ding, "play");

		for (String label : new String[] {"30 sec", "60 sec", "1X", "15 sec", "30 sec"}) {
			menu(ding, "loop");
			assertTrue(label, draw(ding).contains(label));
		}

		restart();
		ding = row(1, 3);
		drawn = draw(ding);
		assertTrue(drawn.contains("V " + Integer.toHexString(STAR)) && drawn.contains("X") && drawn.contains("30 sec"));
		assertEquals(30000, ding.clip.getRepeatTime());
		menu(ding, "favorite");
		assertEquals("3 Chime Ding removed from favorites", ShadowToast.getTextOfLatestToast());
		assertFalse(draw(ding).contains("V " + Integer.toHexString(STAR)));
	}

	@Test
	public void clipPlaybackQueuesForTheRepeatTimeShowsThePlayheadAndStopsOnTapPauseOrLeaving() {
		ClipRow ding = row(1, 3);
		// a press that the list takes over (cancelled) plays nothing
		draw(ding);
		Rect play = ding.itemsByKey.get("play").bounds;
		long t = SystemClock.uptimeMillis();
		ding.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, play.exactCenterX(), play.exactCenterY(), 0));
		ding.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, play.exactCenterX(), play.exactCenterY(), 0));
		assertEquals(0, queue().size());

		tap(ding, "play");
		// 1 s long, repeated for 15 s: a copy every 990 ms from now on
		assertEquals(16, queue().size());
		assertEquals(ding.playStart + 14850, (long) ReflectionHelpers.getField(queue().get(15), "dueTime"));
		List<String> drawn = draw(ding);
		assertTrue(drawn.contains("playhead") && drawn.contains("a"));

		// nothing starts before the device reports the sound loaded
		ClipLibrary.soundPlayer.processQueue();
		assertEquals(0, started(queue().get(0)));
		AppProcess.reportSoundsLoaded();
		ClipLibrary.soundPlayer.processQueue();
		assertNotEquals(0, started(queue().get(0)));
		assertEquals(0, started(queue().get(1)));
		List<?> played = ReflectionHelpers.getField(Shadows.shadowOf(ClipLibrary.soundPlayer), "playedSounds");
		assertEquals(1, played.size());
		idle(1000);
		assertEquals(2, played.size());

		tap(ding, "play");
		assertEquals(0, queue().size());
		drawn = draw(ding);
		assertTrue(drawn.contains("S") && !drawn.contains("playhead"));

		// a tap on the waveform does the same; a 1X clip plays once
		ClipRow siren = row(1, 1);
		tapWaveform(siren);
		assertEquals(1, queue().size());
		assertTrue(draw(siren).contains("playhead"));
		tapWaveform(siren);
		assertEquals(0, queue().size());
		assertFalse(draw(siren).contains("playhead"));

		tap(siren, "play");
		tap(ding, "play");
		assertEquals(17, queue().size());
		controller.pause();
		assertEquals(0, queue().size());
		assertTrue(siren.playStart == 0 && ding.playStart == 0);
		controller.resume();

		tap(ding, "play");
		assertEquals(16, queue().size());
		// as the drawer's Timeline 2 row does: the pager scrolls there and drops All Clips
		activity.pager.setCurrentItem(3);
		frames(1000);
		assertFalse(ding.isAttachedToWindow());
		assertEquals(0, queue().size());
		assertEquals(0, ding.playStart);
	}

	@Test
	public void waveformCacheIsBoundByKilobytesAndKeepsABitmapPutAgain() {
		// room for 6 KB: a second 4 KB waveform pushes out the first, which is recycled
		BitmapCache cache = new BitmapCache(6 * 1024f / Runtime.getRuntime().maxMemory());
		Bitmap first = Bitmap.createBitmap(32, 128, Bitmap.Config.ALPHA_8);
		cache.put("first", first);
		cache.put("first", first);
		assertFalse(first.isRecycled());
		cache.put("second", Bitmap.createBitmap(32, 128, Bitmap.Config.ALPHA_8));
		assertEquals(null, cache.get("first"));
		assertTrue(first.isRecycled());
	}

	@Test
	public void favoritesPageShowsOnlyFavoritesAndAnUnfavoritedRowFadesThenHidesAfter4s() {
		assertEquals(Arrays.asList(), shown(0));
		menu(row(1, 2), "favorite");
		menu(row(1, 4), "favorite");

		// All Clips' "Favorites" label opens page 0
		((AllClipsPageView) page(1)).slideLeftButton.performClick();
		assertEquals(0, activity.pager.getCurrentItem());
		frames(600);
		assertEquals(Arrays.asList("Alarm", "2", "Chime", "4"), shown(0));
		assertEquals(Arrays.asList("Alarm", "1", "2", "Chime", "3", "4"), shown(1));

		ClipRow horn = row(0, 2);
		menu(horn, "favorite");
		assertEquals("2 Alarm Horn will be removed from favorites in 4 seconds", ShadowToast.getTextOfLatestToast());
		assertFalse(horn.clip.isFavorite());
		TextItem favorite = horn.itemsByKey.get("favorite");
		idle(3900);
		draw(horn);
		assertTrue(favorite.fade != null && favorite.fade.getAlpha() > 0);
		assertEquals(Arrays.asList("Alarm", "2", "Chime", "4"), shown(0));
		idle(200);
		draw(horn);
		assertEquals(Arrays.asList("Chime", "4"), shown(0));
		idle(600);
		assertEquals(0, horn.getHeight());
	}

	@Test
	public void showClipNumbersRowFlipsTheSettingItsIconAndTheRowNumbers() throws IOException {
		NumbersRow numbers = new NumbersRow();
		assertTrue(numbers.icon("F"));
		assertFalse(draw(row(1, 1)).contains("1"));

		// the window has been drawn; after the tap the shown page's rows are due to redraw
		draw(activity.getWindow().getDecorView());
		assertFalse(row(1, 1).isDirty());
		numbers.tap();
		assertTrue(ClipLibrary.settings.isShowClipNumbers());
		assertTrue(numbers.icon("E"));
		for (int i = 1; i <= 4; i++) {
			assertTrue(row(1, i).isDirty());
			assertTrue(draw(row(1, i)).contains("" + i));
		}

		restart();
		numbers = new NumbersRow();
		assertTrue(numbers.icon("E"));
		assertTrue(draw(row(1, 2)).contains("2"));
		numbers.tap();
		assertFalse(ClipLibrary.settings.isShowClipNumbers());
		assertTrue(numbers.icon("F"));
		assertFalse(draw(row(1, 2)).contains("2"));
	}

	/** The drawer's Show Clip Numbers row. */
	class NumbersRow {
		final View item = activity.showClipNumbersItem;

		boolean icon(String icon) {
			List<String> drawn = draw(item);
			return drawn.contains("Show Clip Numbers") && drawn.contains(icon);
		}

		void tap() {
			tapAt(item, item.getWidth() / 2f, item.getHeight() / 2f);
		}
	}
}

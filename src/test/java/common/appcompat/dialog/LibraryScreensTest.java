/*
 * Robolectric tests of the library's screens. They check the error screen opened by a bad timeline
 * file and by an error caught with the application context, how AppState.showDialog maps its
 * buttons to events, and how activityEditText shows, saves and closes. Each test starts from
 * AppProcess.restart, so ClipLibrary's static state is cleared first, and AppState's static fields
 * are set directly before a screen is built.
 */
package common.appcompat.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import common.Event;
import common.appcompat.AppState;
import common.appcompat.DisplayConfig;
import common.appcompat.ViewUtils;
import dallavik.AppProcess;
import dallavik.ClipLibrary;
import net.veldario.soundlinecaralarm.ActivityMain;

@RunWith(RobolectricTestRunner.class)
public class LibraryScreensTest {
	/**
	 * The application context is used to write files, read the clipboard and see the activities
	 * started from it.
	 */
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void newProcess() {
		// The tests share one JVM, so ClipLibrary's statics would otherwise carry over from one
		// test to the next.
		AppProcess.restart();
	}

	@Test
	public void badTimelineFileOpensErrorScreenThatCopiesMailsAndCloses() throws Exception {
		// The second field of this timeline row is not a number; mode 0 is MODE_PRIVATE.
		try (FileOutputStream out = app.openFileOutput("timeline02.csv", 0)) {
			out.write("01_Alarm_Siren.ogg,abc\n".getBytes());
		}
		// Setting up the main activity loads the timelines, and the parse failure has to end as a
		// started activityError.
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(activityError.class.getName(), started.getComponent().getClassName());

		activityError screen = Robolectric.buildActivity(activityError.class, started).setup().get();
		// The message view shows the exception class, a blank line and the exception's message,
		// each line ending in CRLF.
		assertEquals("java.lang.NumberFormatException\r\n\r\nFor input string: \"abc\"\r\n", screen.messageView.getText().toString());
		String trace = screen.stackTraceView.getText().toString();
		assertTrue(trace, trace.contains("at dallavik.Timeline.loadClips("));
		// The views are found by position: the content frame's first child is the root, and the
		// root's fourth child holds the three buttons.
		ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup buttons = (ViewGroup) root.getChildAt(3);

		// The first button copies the trace to the clipboard and shows a toast.
		buttons.getChildAt(0).performClick();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(trace, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("error text copied to android clipboard", ShadowToast.getTextOfLatestToast());

		// The second button starts a chooser whose mail intent has the trace as its body, and the
		// screen stays open.
		buttons.getChildAt(1).performClick();
		Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals(trace, mail.getStringExtra(Intent.EXTRA_TEXT));
		assertFalse(screen.isFinishing());

		// The third button finishes the screen.
		buttons.getChildAt(2).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void errorCaughtWithApplicationContextOpensScreenInNewTask() {
		// The library is set up with the application, not an activity, so showError has to add
		// FLAG_ACTIVITY_NEW_TASK.
		ClipLibrary.init(app);
		// a timeline save that cannot write its file
		new File(app.getFilesDir(), "timeline00.csv").mkdirs();
		// A directory at the file's path makes the write fail, and the test expects that
		// IOException to be kept in AppState.lastError.
		ClipLibrary.timelines[0].saveClips();

		// Because the screen is started from the application, the shadow application is where the
		// intent is recorded.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(activityError.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(AppState.lastError instanceof IOException);
	}

	@Test
	public void dialogShowsNonEmptyLabelsAndReportsEachButtonWithSender() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<String> events = new ArrayList<>();
		// One dialog is shown for each button, all with three labels, and they are pressed in
		// negative, neutral, positive order.
		int[] which = { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE };
		for (int w : which) {
			AppState.showDialog(activity, "remove", (s, e) -> events.add(s + " " + e), "Title", "Message", "No", "Skip", "Yes");
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Title", shadowOf(dialog).getTitle().toString());
			assertEquals("Message", shadowOf(dialog).getMessage().toString());
			dialog.getButton(w).performClick();
			// AlertDialog delivers a button click through a posted message, so the looper has to
			// run before the next dialog is shown.
			ShadowLooper.idleMainLooper();
		}
		// The listener gets the sender string with the mapped event: negative gives AlertNegative,
		// neutral gives Click and positive gives AlertPositive.
		assertEquals(List.of("remove AlertNegative", "remove Click", "remove AlertPositive"), events);

		// Empty labels add no button, so the dialog's unused buttons are left GONE.
		AppState.showDialog(activity, activity, (s, e) -> {}, "T", "M", "", "", "Keep");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
		assertEquals("Keep", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}

	/**
	 * Sets every AppState field that activityEditText reads, after DisplayConfig.init, and then
	 * builds and sets up the screen.
	 */
	activityEditText openTextEntry(String text) {
		DisplayConfig.init(app);
		AppState.entryTitle = "Name";
		AppState.entrySubtitle = "Timeline 1";
		AppState.entryText = text;
		AppState.entryHelp = "Enter a name";
		AppState.prefs = app.getSharedPreferences("entry", Context.MODE_PRIVATE);
		AppState.entryKey = "name";
		return Robolectric.buildActivity(activityEditText.class, new Intent(app, activityEditText.class)).setup().get();
	}

	@Test
	public void textEntryShowsStateSavesEachChangeAndClosesOnDone() {
		activityEditText entry = openTextEntry("Old");
		assertEquals("Name", entry.toolbar.getTitle().toString());
		assertEquals("Timeline 1", entry.toolbar.getSubtitle().toString());
		assertEquals("Old", entry.textInput.getString());
		// The help text is the content layout's second child.
		assertEquals("Enter a name", ((android.widget.TextView) entry.contentLayout.getChildAt(1)).getText().toString());

		// Each edit is written to prefs under entryKey right away, with no separate save step.
		entry.textInput.append("er");
		assertEquals("Older", AppState.prefs.getString("name", null));
		// The stored text is trimmed, so " New " is saved as "New".
		entry.textInput.setText(" New ");
		assertEquals("New", AppState.prefs.getString("name", null));
		// The keyboard's Done action finishes the screen once the text is not blank.
		entry.textInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(entry.isFinishing());
	}

	@Test
	public void blankTextKeepsEntryOpenOnDoneBackAndHome() {
		// way 0 is the keyboard's Done, 1 is the back key and 2 clicks the toolbar's buttons.
		for (int way = 0; way < 3; way++) {
			activityEditText entry = openTextEntry(" ");
			for (String text : new String[] { "  ", "x" }) {
				entry.textInput.setText(text);
				if (way == 0) entry.textInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
				if (way == 1) entry.onBackPressed();
				if (way == 2) {
					// Every ImageButton inside the toolbar is clicked.
					for (View v : ViewUtils.getAllDescendants(entry.toolbar)) {
						if (v instanceof ImageButton) v.performClick();
					}
				}
				// Text that is only spaces keeps the screen open, while "x" lets it finish; the
				// blank text is tried first, since a finishing activity stays finishing.
				assertEquals(text.equals("x"), entry.isFinishing());
			}
		}
	}
}

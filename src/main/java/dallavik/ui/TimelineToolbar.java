/*
 * The toolbar row of one timeline. It runs at most one PlaybackTask at a time and toggles it from
 * the play item. It treats the first clip with playing set as the selection when setting labels
 * and enabled states. Zoom, add, volume and repeat releases act on the shared ClipLibrary timeline
 * and then save or redraw. Remove first asks through a dialog whose answer comes back through
 * onEvent.
 */
package dallavik.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;

import common.Event;
import common.Listener;
import common.appcompat.AppState;
import common.appcompat.DisplayConfig;
import common.appcompat.LayoutParamsFactory;
import common.appcompat.text.TextItem;
import common.appcompat.widget2.ChartView;
import dallavik.ClipLibrary;
import dallavik.ClipPlacement;
import dallavik.Timeline;

/**
 * Toolbar for one timeline. Items are enabled and labelled from the current selection, and item
 * releases edit the timeline or start playback.
 */
public class TimelineToolbar extends ChartView implements Listener {

	TimelineLayout timelineLayout = null;
	/**
	 * Non-null from the moment playback starts until the finished task reports back through
	 * updatePlayback.
	 */
	PlaybackTask playbackTask = null;
	/**
	 * The latest toolbar made for each timeline, for refreshAll.
	 */
	static TimelineToolbar[] toolbars = new TimelineToolbar[ClipLibrary.timelines.length];

	/**
	 * Redraws the toolbars of timelines 0 to count - 1 that exist.
	 */
	public static void refreshAll(int count) {
		for (int i = 0; i < count && i < toolbars.length; i++)
			if (toolbars[i] != null)
				toolbars[i].invalidate();
	}

	public TimelineToolbar(Context context, TimelineLayout timelineLayout) {

		super(context, DisplayConfig.baseSize.padding, DisplayConfig.baseSize.padding, DisplayConfig.baseSize.padding, DisplayConfig.baseSize.padding);

		this.context = context;
		this.timelineLayout = timelineLayout;
		// A newer toolbar for the same timeline replaces the one registered before.
		toolbars[timelineLayout.timelineIndex] = this;

		this.setLayoutParams(LayoutParamsFactory.createParams(true, false));

		setItem("zoomplus", 1f, "e");
		setItem("zoomminus", 2f, "d");
		setItem("add", 3.5f, "M");
		setItem("volume", 5f, "Z");
		setItem("remove", 6f, "L");
		setItem("repeat", 7f, "i");
		// The play item's initial "S" matches the label shouldSkipItem gives it when nothing is
		// selected or playing.
		setItem("play", 8.5f, "S");

	}

	@Override
	public void onEvent(Object source, Event event) {

		// The source is the name given to showDialog, here "remove".
		if (source == null) return;

		try {

			Timeline timelineData = ClipLibrary.timelines[timelineLayout.timelineIndex];

			if (source.equals("remove")) {
				// Only an AlertNegative answer removes the clip.
				if (event == Event.AlertNegative) {
					// The selection is read again when the answer arrives, so whatever is selected
					// at that moment is removed.
					ClipPlacement clip = timelineData.findPlayingClip();
					if(clip != null) {
						timelineData.clips.remove(clip);
						timelineData.scheduleSave();
						timelineLayout.canvas.invalidate();
					}
				}
			}

		} catch (Exception ex) {

			// Errors are reported to the user instead of escaping the listener.
			AppState.showError(context, ex);

		}

	}

	public void updatePlayback(PlaybackTask task) {

		// Called with null from the play item, this starts playback if none is running and stops it
		// otherwise. A finished task clears itself only if it is still the current task.
		if (playbackTask == null)
			(playbackTask = new PlaybackTask()).execute(timelineLayout);
		else if (task == null)
			stopPlayback();
		else if (task == playbackTask) {
			// Until this runs, a further press only repeats stopPlayback, so no second task can
			// start while the old one winds down.
			this.invalidate();
			playbackTask = null;
		}

	}

	public void stopPlayback() {

		if (playbackTask != null) {
			// This only flags the loop; the task ends after its current sleep and then reports
			// back through updatePlayback.
			playbackTask.running = false;
			this.invalidate();
		}

	}

	/**
	 * Always returns false; it only updates each item's enabled state and label before drawing.
	 */
	@Override
	protected boolean shouldSkipItem(Canvas g, TextItem item) {

		Timeline timelineData = ClipLibrary.timelines[timelineLayout.timelineIndex];

		ClipPlacement playingClip = null;
		for (ClipPlacement clip : timelineData.clips)
			if (clip.playing) {
				playingClip = clip;
				break;
			}

		switch (item.name) {
			case "zoomplus":
				// Zoom in lowers the zoom value, so it is allowed only above 1.5; zoom out raises
				// it and is allowed only below 10.
				item.enabled = (timelineData.getZoom() > 1.5f);
				break;
			case "zoomminus":
				item.enabled = (timelineData.getZoom() < 10f);
				break;
			case "volume":
				item.enabled = (playingClip != null);
				if (playingClip != null) {
					// Levels One, Two and Three each get their own label; any other level, or no
					// selection, gets "W".
					switch (playingClip.getVolumeLevel()) {
						case One:
							item.label = "X";
							break;
						case Two:
							item.label = "Y";
							break;
						case Three:
							item.label = "Z";
							break;
						default:
							item.label = "W";
					}
				}
				else
					item.label = "W";
				break;
			case "repeat":
				// Repeat falls through into remove, which sets the same enabled state.
				item.enabled = (playingClip != null);
			case "remove":
				item.enabled = (playingClip != null);
				break;
			case "play":
				// A running task sets the label before the selection is considered.
				if (playbackTask != null)
					item.label = "a";
				else if (playingClip == null)
					item.label = "S";
				else
					item.label = "h";
		}

		return false;

	}

	@Override
	protected void drawRowBackground(Canvas canvas) {


	}

	@Override
	protected void onItemReleased(TextItem item) {

		Timeline timelineData = ClipLibrary.timelines[timelineLayout.timelineIndex];
		ClipPlacement selectedClip;

		switch (item.name) {
			case "play":
				this.updatePlayback(null);
				break;
			case "zoomplus":
				// At zoom 2, zoom in sets 1, which then disables zoom in until the value rises
				// above 1.5.
				timelineData.setZoom(timelineData.getZoom() - 1);
				timelineLayout.canvas.refresh();
				break;
			case "zoomminus":
				timelineData.setZoom(timelineData.getZoom() + 1);
				timelineLayout.canvas.refresh();
				break;
			case "add":

				Intent intent = new Intent(context, activityAddClips.class);
				intent.putExtra("timeline", timelineLayout.timelineIndex);
				// The add screen gets the timeline index and the time at the left edge of the
				// visible area.
				long timelinetime = timelineLayout.canvas.xToTime(timelineLayout.scrollView.getScrollX());
				intent.putExtra("timelinetime", timelinetime);

				context.startActivity(intent);
				break;
			case "volume":
				selectedClip = timelineData.findPlayingClip();
				if (selectedClip != null) {
					// After the level changes, the toolbar redraw updates the volume label and the
					// canvas redraw updates the waveform height.
					selectedClip.cycleVolumeLevel();
					timelineData.scheduleSave();
					this.invalidate();
					timelineLayout.canvas.invalidate();
				}
				break;
			case "remove":
				// The dialog opens only with a clip selected; its answer comes back through
				// onEvent.
				if (timelineData.findPlayingClip() != null)
					AppState.showDialog(context, "remove", this, "Remove Clip?", "Remove selected clip from timeline?", "Remove", "", "Leave");
				break;
			case "repeat":
				selectedClip = timelineData.findPlayingClip();
				if (selectedClip != null) {
					// The copy starts where the selected clip ends: start 10000 and duration 4000
					// give 14000; only the clip reference is copied from the original.
					ClipPlacement repeatClip = new ClipPlacement();
					repeatClip.clip = selectedClip.clip;
					repeatClip.startTime = selectedClip.startTime + selectedClip.clip.getDurationMs();
					timelineData.clips.add(repeatClip);
					// The list is saved at once here, where the other edits only schedule a save.
					timelineData.saveClips();
					// The selection moves to the copy, and the view scrolls so the copy's start
					// sits at the left edge if it lies outside the visible area.
					selectedClip.playing = false;
					repeatClip.playing = true;
					timelineLayout.canvas.invalidate();
					int x = (int)timelineLayout.canvas.timeToX(repeatClip.startTime);
					if (x < timelineLayout.scrollView.getScrollX())
						timelineLayout.scrollView.scrollTo(x, 0);
					else if (x > timelineLayout.scrollView.getScrollX() + timelineLayout.scrollView.getWidth())
						timelineLayout.scrollView.scrollTo(x, 0);
				}
				break;
		}

	}

}

/*
 * Plays one timeline's clips on a background thread, polling about every 50 ms. Each poll starts
 * at most one clip that is due, drives the sound player's queue and publishes the current timeline
 * time. On the UI thread, progress moves the canvas playhead and scrolls it into view, and
 * completion hands the task back to the toolbar through updatePlayback. Playback ends when the
 * clock passes the timeline's end or when running is cleared, and then all sounds stop.
 */
package dallavik.ui;

import android.os.AsyncTask;

import java.util.ArrayList;

import dallavik.ClipLibrary;
import dallavik.ClipPlacement;
import dallavik.Timeline;

public class PlaybackTask extends AsyncTask<TimelineLayout, Long, Long> {

	/**
	 * Set false by TimelineToolbar.stopPlayback, which ends the loop after its current poll.
	 */
	public boolean running = true;
	TimelineLayout timelineLayout = null;

	protected Long runPlayback(TimelineLayout... args) {

		this.timelineLayout = args[0];
		Timeline timelineData = ClipLibrary.timelines[timelineLayout.timelineIndex];

		ArrayList<ClipPlacement> clips = new ArrayList<>();

		long now = System.currentTimeMillis();
		// The loop ends once timelineTime passes the timeline end time, or when running is set
		// false.
		long endTimeSystem = now + timelineData.getEndTime();

		// Playback starts at the selected clip, or at the beginning if none is selected
		long clipStartTime = 0;
		// The last clip in list order with playing set picks the start; for one at 30000 ms both
		// clocks shift back by 30000, so timelineTime begins at 30000 and the end still lands at
		// getEndTime().
		for (ClipPlacement clip : timelineData.clips)
			if (clip.playing) clipStartTime = clip.startTime;
		long startTimeSystem = now - clipStartTime;
		endTimeSystem -= clipStartTime;

		// Clips that start before the chosen point are not played.
		for (ClipPlacement clip : timelineData.clips)
			if (clip.startTime >= clipStartTime)
				clips.add(clip);

		while(running) {

			if (System.currentTimeMillis() > endTimeSystem) running = false;

			long timelineTime = System.currentTimeMillis() - startTimeSystem;

			for (ClipPlacement clip : clips) {
				// Only one clip starts per poll, and the break is needed because the list is
				// changed inside the loop; two clips due at the same time start one poll apart.
				if (clip.startTime <= timelineTime) {
					ClipLibrary.soundPlayer.playAssetAtVolume(clip.clip.fileDescriptor, clip.volume);
					clips.remove(clip);
					break;
				}
			}

			ClipLibrary.soundPlayer.processQueue();
			this.publishProgress(timelineTime);

			try {
				Thread.sleep(50);
			} catch (Exception e) {}

		}

		// A time of -1 makes playheadTime negative, which drawPlayhead treats as hidden; its x of
		// about 0 also scrolls a scrolled view back to about the start.
		this.publishProgress(-1L);
		running = false;
		ClipLibrary.soundPlayer.stopAll();

		return null;

	}

	protected void onPlaybackFinished(Long l) {

		super.onPostExecute(l);

		timelineLayout.toolbar.updatePlayback(this);

	}

	protected void onPlaybackProgress(Long... values) {

		super.onProgressUpdate(values);

		// If the playhead lies left of the visible area or past its right edge, the view scrolls
		// so that the playhead sits at the left edge.
		int x = (int) timelineLayout.canvas.timeToX(values[0]);
		if (x < timelineLayout.scrollView.getScrollX())
			timelineLayout.scrollView.scrollTo(x, 0);
		else if (x > timelineLayout.scrollView.getScrollX() + timelineLayout.scrollView.getWidth())
			timelineLayout.scrollView.scrollTo(x, 0);

		timelineLayout.canvas.playheadTime = values[0];
		timelineLayout.canvas.invalidate();

	}

	@Override
	protected Long doInBackground(TimelineLayout... args) {

		return runPlayback(args);

	}

	@Override
	protected void onPostExecute(Long l) {

		onPlaybackFinished(l);

	}

	@Override
	protected void onProgressUpdate(Long... values) {

		onPlaybackProgress(values);

	}

}

/*
 * One of the numbered timelines: its clip placements are read from and written to a CSV file named
 * from the index, and edits are saved through a debounced SaveTask. Zoom is kept per index in
 * settings.
 */
package dallavik;

import java.util.ArrayList;

import common.StringUtils;
import common.appcompat.AppState;
import common.appcompat.FileStore;

public class Timeline {
	public ArrayList<ClipPlacement> clips = new ArrayList<ClipPlacement>();
	int index = 0;
	String fileName = "";
	SaveTask saveTask = null;
	
	public Timeline(int index) {
		this.index = index;
		// Index 0 gives timeline00.csv.
		fileName = "timeline" + String.format("%02d", this.index) + ".csv";
		loadClips();
	}

	public float getZoom() {
		// The default zoom is 3; stored and returned zoom is clamped to 1.5..10.
		float zoom = ClipLibrary.settings.getIndexedFloat("timeline_zoom", index, 3);
		if (zoom < 1.5f)
			zoom = 1.5f;
		if (zoom > 10)
			zoom = 10;
		return zoom;
	}
	
	public void setZoom(float zoom) {
		if (zoom < 1.5f)
			zoom = 1.5f;
		if (zoom > 10)
			zoom = 10;
		ClipLibrary.settings.putIndexedFloat("timeline_zoom", index, zoom);
	}
	
	public ClipPlacement findPlayingClip() {
		ClipPlacement foundClip = null;
		for (ClipPlacement clipCandidate : clips) {
			if (clipCandidate.playing) {
				foundClip = clipCandidate;
				break;
			}
		}
		return foundClip;
	}

	public long getEndTime() {
		long endTime = 0;
		for (ClipPlacement clip : clips) {
			// The end is the latest clip end plus 100 ms, or 0 when there are no placements.
			if (endTime < (clip.startTime + clip.clip.getDurationMs() + 100)) {
				endTime = clip.startTime + clip.clip.getDurationMs() + 100;
			}
		}
		return endTime;
	}

	public void loadClips() {
		clips.clear();
		String[] lines = FileStore.readLines(ClipLibrary.appContext, fileName);
		for (String line : lines) {
			String[] parts = StringUtils.splitByDelimiter(line, ",");
			if (parts.length > 0) {
				for (AudioClip clip : ClipLibrary.clips) {
					// Each line holds a file name, start time and volume; lines naming no loaded
					// clip are skipped, so ClipLibrary.clips must be filled first.
					if (clip.fileName.equals(parts[0])) {
						ClipPlacement placement = new ClipPlacement();
						placement.clip = clip;
						if (parts.length > 1) placement.startTime = Long.parseLong(parts[1]);
						if (parts.length > 2) placement.volume = Float.parseFloat(parts[2]);
						clips.add(placement);
						break;
					}
				}
			}
		}
	}

	public void scheduleSave() {
		// Each call pushes the deadline 1 s ahead, so a burst of edits leads to one save about a
		// second after the last; a finished task is replaced.
		if (saveTask != null && saveTask.finished) saveTask = null;
		if (saveTask == null) {
			saveTask = new SaveTask(this);
			saveTask.timeline = this;
			saveTask.deadline = System.currentTimeMillis() + 1000;
			saveTask.execute();
		}
		saveTask.deadline = System.currentTimeMillis() + 1000;
	}
	
	public void saveClips() {
		try {
			String[] lines = new String[clips.size()];
			for (int i = 0; i < clips.size(); i++) {
				ClipPlacement placement = clips.get(i);
				// Writes the same three columns that loadClips reads.
				lines[i] = String.format("%s,%d,%s", placement.clip.fileName, placement.startTime, placement.volume);
			}
			FileStore.writeLines(ClipLibrary.appContext, fileName, lines);
		} catch (Exception ex) {
			AppState.showError(ClipLibrary.appContext, ex);
		}
		
	}
}

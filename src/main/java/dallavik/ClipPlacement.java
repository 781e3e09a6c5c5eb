/*
 * Places an AudioClip on a timeline at a start time with its own volume; placements order by start
 * time, then by clip index.
 */
package dallavik;

import android.graphics.Rect;

public class ClipPlacement implements Comparable<ClipPlacement> {
	public AudioClip clip = null;
	public float volume = 1.0f;
	public long startTime = 0;
	public boolean playing = false;
	public int layer = -1;
	public Rect bounds = new Rect();

	public int compareByStart(ClipPlacement other) {
		int result = (int) (this.startTime - other.startTime);
		if (result == 0) result = this.clip.index - other.clip.index;
		return result;
	}

	/**
	 * The end time is the start plus 10 ms per waveform byte.
	 */
	public long getEndTime() {
		return startTime + clip.getDurationMs();
	}
	
	public void setVolumeLevel(VolumeLevel newLevel) {
		switch (newLevel) {
		case One:
			// Placement volumes are 0.1, 0.5 and 1.0, read back with cut-offs of 0.2 and 0.6;
			// cycling goes from 0.5 to 1.0 and from 1.0 to 0.1.
			volume = 0.1f;
			break;
		case Two:
			volume = 0.5f;
			break;
		case Three:
			volume = 1.0f;
			break;
		}
	}
	
	public VolumeLevel getVolumeLevel() {
		VolumeLevel level = VolumeLevel.Three;
		if (volume < 0.2f) level = VolumeLevel.One;
		else if (volume < 0.6f) level = VolumeLevel.Two;
		return level;
	}
	
	public void cycleVolumeLevel() {
		switch (getVolumeLevel()) {
		case One:
			setVolumeLevel(VolumeLevel.Two);
			break;
		case Two:
			setVolumeLevel(VolumeLevel.Three);
			break;
		case Three:
			setVolumeLevel(VolumeLevel.One);
			break;
		}
	}

	@Override
	public int compareTo(ClipPlacement other) {
		return compareByStart(other);
	}
}

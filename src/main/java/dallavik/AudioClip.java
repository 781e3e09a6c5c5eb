/*
 * Describes one sound asset: its file name, waveform bytes, colour and list index, with a volume,
 * repeat time and favourite flag for each clip kept in ClipLibrary.settings under keys built from
 * the file name. Clips sort by file name.
 */
package dallavik;

import android.content.res.AssetFileDescriptor;

import common.StringUtils;

public class AudioClip implements Comparable<AudioClip> {
	public int index = 0;
	public AssetFileDescriptor fileDescriptor = null;
	public String fileName = "";
	public byte[] data = new byte[0];
	public int color = 0;
	public boolean flagged = false;

	public int compareByName(AudioClip other) {
		return this.fileName.compareTo(other.fileName);
	}

	public String getGroupName() {
		// Drops the four-character extension, then takes part 2 of the "_"-separated name.
		return StringUtils.getPart(fileName.substring(0, fileName.length() - 4), "_", 2);
	}
	
	public void setVolume(float volume) {
		ClipLibrary.settings.putFloat(fileName + "_volume", volume);
	}

	public void setRepeatTime(long millis) {
		ClipLibrary.settings.putLong(fileName + "_repeatfortime", millis);
	}

	public void setVolumeLevel(VolumeLevel newValue) {
		switch (newValue) {
		case One:
			setVolume(0.05f);
			break;
		case Two:
			setVolume(0.25f);
			break;
		case Three:
			setVolume(1.0f);
			break;
		}
	}

	public void setFavorite(boolean newValue) {
		ClipLibrary.settings.putBoolean(fileName + "_favorite", newValue);
	}

	public String getClipName() {
		return StringUtils.getPart(fileName.substring(0, fileName.length() - 4), "_", 3);
	}
	
	public void cycleRepeatTime() {
		long time = getRepeatTime();
		// Repeat times cycle through 1, 15000, 30000 and 60000 ms and back to 1; any value in
		// between moves to the next step up.
		if (time <= 1)
			setRepeatTime(1000 * 15);
		else if (time <= 1000 * 15)
			setRepeatTime(1000 * 30);
		else if (time <= 1000 * 30)
			setRepeatTime(1000 * 60);
		else
			setRepeatTime(1);
	}
	
	@Override
	public int compareTo(AudioClip other) {
		return compareByName(other);
	}
	
	public String getRepeatLabel() {
		String label = "1X";
		long time = getRepeatTime();
		if (time <= 1) {
			label = "1X";
		} else if (time <= 1000 * 15) {
			label = "15 sec";
		} else if (time <= 1000 * 30) {
			label = "30 sec";
		} else {
			label = "60 sec";
		}
		return label;
	}

	public long getRepeatTime() {
		long defaultValue = 1;
		// The default repeat time comes from part 4 of the name in seconds, e.g. "10" gives 10000
		// ms, shown as "15 sec"; a stored setting overrides it.
		String repeatSeconds = StringUtils.getPart(fileName.substring(0, fileName.length() - 4), "_", 4);
		if (repeatSeconds.length() > 0) {
			defaultValue = Integer.parseInt(repeatSeconds) * 1000;
		}
		return ClipLibrary.settings.getLong(fileName + "_repeatfortime", defaultValue);
	}
	
	public long getDurationMs() {
		// Each waveform byte counts as 10 ms: 250 bytes give 2500 ms.
		return data.length * 1000 / 100;
	}
	
	public float getVolumeFactor() {
		float volume = getVolume();
		float factor = 1;
		// Thresholds match getVolumeLevel: 0.05 gives a factor of one third, 0.25 two thirds, and
		// 1.0 a factor of 1.
		if (volume < 0.1f) {
			factor = 1 / 3f;
		} else if (volume < 0.6f) {
			factor = 2 / 3f;
		}
		return factor;
	}
	
	public VolumeLevel getVolumeLevel() {
		VolumeLevel level = VolumeLevel.Three;
		float volume = getVolume();
		// Stored volumes map back to levels with 0.1 and 0.6 as cut-offs, so the 0.05, 0.25 and
		// 1.0 written by setVolumeLevel round-trip.
		if (volume < 0.1f) {
			level = VolumeLevel.One;
		} else if (volume < 0.6f) {
			level = VolumeLevel.Two;
		}
		return level;
	}
	
	public float getVolume() {
		return ClipLibrary.settings.getFloat(fileName + "_volume", 1.0f);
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

	public boolean isFavorite() {
		return ClipLibrary.settings.getFlag(fileName + "_favorite");
	}
}

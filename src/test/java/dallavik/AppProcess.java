package dallavik;

import android.media.SoundPool;

import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * What tests need of the app's process: a restart clears ClipLibrary's static state as a new
 * process would, and the device's report that the sounds have loaded.
 */
public final class AppProcess {
	public static void restart() {
		ClipLibrary.appContext = null;
		ClipLibrary.settings = null;
		ClipLibrary.soundPlayer = null;
		ClipLibrary.clips.clear();
		ClipLibrary.maxClipBytes = 0;
		Arrays.fill(ClipLibrary.timelines, null);
	}

	/**
	 * Robolectric's SoundPool never reports a load: this reports each clip's sound as the device
	 * would.
	 */
	public static void reportSoundsLoaded() {
		SoundPool pool = ClipLibrary.soundPlayer;
		SoundPool.OnLoadCompleteListener listener = ReflectionHelpers.getField(Shadows.shadowOf(pool), "listener");
		for (AudioClip clip : ClipLibrary.clips) {
			listener.onLoadComplete(pool, ClipLibrary.soundPlayer.loadSound(clip.fileDescriptor), 0);
		}
	}
}

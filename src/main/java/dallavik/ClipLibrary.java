/*
 * Holds app-wide clip state in static fields: the sound player, settings, a waveform bitmap cache,
 * the sorted clip list and three timelines. init builds them in dependency order, and
 * renderWaveform turns a clip's bytes into a cached bitmap.
 */
package dallavik;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import common.PathUtils;
import common.appcompat.AppState;
import common.appcompat.sound.PollingSoundQueue;
import common.appcompat.text.BitmapCache;
import common.appcompat.text.ColorUtils;
import common.primitives.FloatList;

public final class ClipLibrary {
	public static Context appContext = null;
	public static SettingsStore settings = null;
	public static PollingSoundQueue soundPlayer = null;
	public static BitmapCache bitmapCache = new BitmapCache(0.25f);
	public static Timeline[] timelines = new Timeline[3];
	public final static ArrayList<AudioClip> clips = new ArrayList<AudioClip>();
	public static int maxClipBytes = 0;
	
	public static Bitmap renderWaveform(AudioClip clip) {
		String fileName = clip.fileName;
		Bitmap bitmap = bitmapCache.get(fileName);
		// Bitmaps are cached by file name, so a waveform is drawn only when it is not already in
		// the cache.
		if (bitmap == null) {
			int count = clip.data.length;
			float[] pts = null;
			float topValue = 64;
			float bottomValue = 64;
			
			FloatList points = new FloatList();
			for (int i = 0; i < clip.data.length; i++) {
				// Bytes are read unsigned; a byte above 128 sets the top of the line and any other
				// sets the bottom, each halved, so 200 gives 100 and 40 gives 20, while the other
				// end keeps its last value.
				int value = clip.data[i] & 0xff;
				if (value > 128) {
					topValue = (value * 128) / 256f;
				} else {
					bottomValue = (value * 128) / 256f;
				}
				points.add(i);
				points.add(bottomValue);
				points.add(i);
				points.add(topValue);
			}
			pts = points.toFloatArray();
			// The bitmap has one pixel column per byte and 128 rows, covering the 0..127.5 range
			// of the halved values.
			bitmap = Bitmap.createBitmap(count, 128, Bitmap.Config.ALPHA_8);
			bitmap.setDensity(Bitmap.DENSITY_NONE);
			Canvas canvas = new Canvas(bitmap);
			Paint p = new Paint();
			p.setStyle(Paint.Style.STROKE);
			p.setColor(Color.WHITE);
			canvas.drawLines(pts, p);
			bitmapCache.put(fileName, bitmap);
		}
		return bitmap;
	}

	private static void loadClips() {
		try {
			// Returns early once clips are loaded, so repeated init calls reuse the list.
			if (clips.size() > 0) return;
			AssetManager am = appContext.getAssets();
			for (String s : am.list("")) {
				if (PathUtils.getExtension(s).toLowerCase().equals(".ogg")) {
					AudioClip clip = new AudioClip();
					clip.fileDescriptor = am.openFd(s);
					soundPlayer.loadSound(clip.fileDescriptor);
					clip.fileName = PathUtils.getFileName(s);
					clips.add(clip);
					// The index is the 1-based load position, taken before sorting, and it breaks
					// ties in ClipPlacement ordering.
					clip.index = clips.size();
				}
			}
			for (String s : am.list("")) {
				if (PathUtils.getExtension(s).toLowerCase().equals(".wavepoints")) {
					// A waveform file is matched to the clip whose name has .ogg in place of
					// .wavepoints.
					String clipName = PathUtils.getFileName(s).replace(".wavepoints", ".ogg");
					for (AudioClip clip : clips) {
						if (clip.fileName.equals(clipName)) {
							InputStream ins = am.open(s);
							clip.data = new byte[ins.available()];
							ins.read(clip.data);
							ins.close();
							if (maxClipBytes < clip.data.length) {
								maxClipBytes = clip.data.length;
							}
						}
					}
				}
			}
			// Colours are handed out after sorting, so they follow file-name order.
			Collections.sort(clips);
			int[] colors = ColorUtils.randomPalette(clips.size(), 128, 255);
			int colorIndex = 0;
			for (AudioClip clip : clips) {
				clip.color = colors[colorIndex];
				colorIndex++;
			}
		} catch (Exception ex) {
			AppState.showError(appContext, ex);
		}
	}

	public static void init(Context context) {
		try {
			appContext = context.getApplicationContext();
			// Order matters: SettingsStore reads appContext, loadClips needs soundPlayer, and each
			// Timeline reads its placements from the loaded clips.
			if (soundPlayer == null) {
				soundPlayer = new PollingSoundQueue(context, 16);
			}
			if (settings == null) {
				settings = new SettingsStore();
			}
			loadClips();
			for (int i = 0; i < timelines.length; i++) {
				if (timelines[i] == null) {
					timelines[i] = new Timeline(i);
				}
			}
		} catch (Exception ex) {
			AppState.showError(context, ex);
		}
	}
}

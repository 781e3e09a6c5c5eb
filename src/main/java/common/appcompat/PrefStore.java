/*
 * Reads and writes ints, floats, longs and booleans in one private SharedPreferences file. Each
 * type has an in-memory map in front of the file. Writes go to the map first and reach the file
 * through an asynchronous apply, and a write is skipped when the map already holds the same value.
 * Only booleans are cached when read; float, int and long reads use the map only for keys this
 * instance has written. Indexed keys let a prefix plus a number stand for a list of floats.
 */
package common.appcompat;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class PrefStore {
	Context context;

	String fileName = "common.appcompat.SharedPreferences";
	/**
	 * The maps belong to this instance, so another PrefStore on the same file does not see values
	 * cached here.
	 */
	HashMap<String, Float> floatCache = new HashMap<String, Float>();
	HashMap<String, Integer> intCache = new HashMap<String, Integer>();
	HashMap<String, Long> longCache = new HashMap<String, Long>();
	HashMap<String, Boolean> boolCache = new HashMap<String, Boolean>();

	public PrefStore(Context context, String prefsName) {
		this.context = context;
		// Replaces the default file name, so the constructor argument decides which file is used.
		this.fileName = prefsName;
	}

	private SharedPreferences getPrefs() {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	private String indexedKey(String keyPrefix, int index) {
		// Pads the index to three digits: prefix "vol" with index 7 gives "vol_index_007".
		return keyPrefix + "_index_" + String.format("%03d", index);
	}

	public float getFloat(String key, float defaultValue) {
		if (! this.floatCache.containsKey(key)) {
			// The value read from the file is not stored, so every read of an unwritten key goes
			// back to the file.
			return getPrefs().getFloat(key, defaultValue);
		}
		return this.floatCache.get(key);
	}

	public float getIndexedFloat(String keyPrefix, int index, float defaultValue) {
		return getFloat(indexedKey(keyPrefix, index), defaultValue);
	}

	public int getInt(String key, int defaultValue) {
		int value = defaultValue;
		if (this.intCache.containsKey(key)) {
			value = this.intCache.get(key);
		} else {
			try {
				// If the key holds a value of another type, the read throws and the default is
				// returned instead.
				value = getPrefs().getInt(key, defaultValue);
			}
			catch (Exception ex) {
				// the stored value can't be read as an int; keep the default
			}
		}
		return value;
	}

	public long getLong(String key, long defaultValue) {
		if (! this.longCache.containsKey(key)) {
			return getPrefs().getLong(key, defaultValue);
		}
		return this.longCache.get(key);
	}

	public boolean getFlag(String key) {
		return getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		boolean result = false;
		if (this.boolCache.containsKey(key)) {
			result = this.boolCache.get(key);
		} else {
			result = getPrefs().getBoolean(key, defaultValue);
			// The first read fixes the cached value, including the default when the key is
			// missing. Later calls with a different default still return it.
			this.boolCache.put(key, result);
		}
		return result;
	}

	public synchronized void putFloat(String key, float value) {
		// Float.equals compares the boxed values, so an unchanged value causes no file write.
		if (this.floatCache.containsKey(key) && this.floatCache.get(key).equals(value)) {
			return;
		}
		this.floatCache.put(key, value);
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putFloat(key, value);
		// apply saves in the background, and the map already answers later reads on this instance.
		editor.apply();
	}

	public synchronized void putInt(String key, int value) {
		if (this.intCache.containsKey(key) && this.intCache.get(key) == value) {
			return;
		}
		this.intCache.put(key, value);
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putInt(key, value);
		editor.apply();
	}

	public void putIndexedFloat(String keyPrefix, int index, float value) {
		putFloat(indexedKey(keyPrefix, index), value);
	}

	public synchronized void putLong(String key, long value) {
		if (this.longCache.containsKey(key) && this.longCache.get(key) == value) {
			return;
		}
		this.longCache.put(key, value);
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putLong(key, value);
		editor.apply();
	}

	public synchronized void putBoolean(String key, boolean value) {
		if (this.boolCache.containsKey(key) && this.boolCache.get(key) == value) {
			return;
		}
		// The file is written only when it lacks the key or holds another value; the map always
		// takes the new value.
		this.boolCache.put(key, value);
		if (!getPrefs().contains(key) || getPrefs().getBoolean(key, false) != value) {
			SharedPreferences.Editor editor = getPrefs().edit();
			editor.putBoolean(key, value);
			editor.apply();
		}
	}
}

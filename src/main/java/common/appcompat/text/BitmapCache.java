package common.appcompat.text;

import android.graphics.Bitmap;

// Bitmap cache sized as a fraction of the maximum heap; removed bitmaps are recycled
public class BitmapCache extends android.support.v4.util.LruCache<String, Bitmap> {
	public BitmapCache(float memoryCapacity) {
		// Capacity is the maximum heap in bytes divided by 1024 and scaled. A 64 MiB heap with
		// 0.125 gives 8192.
		super((int) (Runtime.getRuntime().maxMemory() * memoryCapacity / 1024f));
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return value.getByteCount() / 1024;
	}

	@Override
	protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
		recycleEntry(evicted, key, oldValue, newValue);
	}

	protected void recycleEntry(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
		super.entryRemoved(evicted, key, oldValue, newValue);
		// Every replaced or removed bitmap is recycled, whether evicted or not, unless it is put
		// again under its key. A holder of the old bitmap must not draw it afterwards.
		if (oldValue != newValue) oldValue.recycle();
	}
}

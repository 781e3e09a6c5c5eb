/*
 * Appends floats to an array that doubles when it is full, and copies out only the filled part.
 */
package common.primitives;

import java.util.Arrays;

/**
 * A growing list of unboxed floats.
 */
public class FloatList {
	private float[] items = new float[16];
	private int count = 0;

	public void add(float value) {
		if (count == items.length) {
			// Growing from 16 to 32, then 64, and so on keeps the amortised cost of an append
			// constant.
			items = Arrays.copyOf(items, count * 2);
		}
		items[count++] = value;
	}

	public float[] toFloatArray() {
		return Arrays.copyOf(items, count);
	}
}

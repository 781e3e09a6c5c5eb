/*
 * The same doubling array as FloatList, but for ints, with a size count.
 */
package common.primitives;

import java.util.Arrays;

/**
 * A growing list of unboxed ints.
 */
public class IntList {
	private int[] items = new int[16];
	private int count = 0;

	public void add(int value) {
		if (count == items.length) {
			// When 16 items are stored, the 17th add copies them into a 32-slot array.
			items = Arrays.copyOf(items, count * 2);
		}
		items[count++] = value;
	}

	public int size() {
		return count;
	}

	public int[] toIntArray() {
		// Copies exactly count items, so later adds never change an array that was already
		// returned.
		return Arrays.copyOf(items, count);
	}
}

package common.appcompat.text;

import common.XorShiftRandom;
import common.primitives.IntList;

public final class ColorUtils {

	// Pass at least 1 argument
	public static int averageColor(int... colors) {
		int a = 0;
		int r = 0;
		int g = 0;
		int b = 0;
		for (int color : colors) {
			a += ((color & 0xff000000) >>> 24);
			r += ((color & 0x00ff0000) >>> 16);
			g += ((color & 0x0000ff00) >>>8);
			b += (color & 0x000000ff);
		}
		// Integer average per channel, truncated: alphas 0xff and 0x00 give 0x7f. An empty
		// argument list divides by zero.
		return a / colors.length << 24 | r / colors.length << 16 | g / colors.length << 8 | b / colors.length;
	}

	// Random colors in the given range of luminances.
	// The component step is halved until at least randomCount colors are found; all of them are returned, shuffled.
	public static int[] randomPalette(int randomCount, int minLumin, int maxLumin) {
		int i = 0;
		// The first pass with step 256 tries only 255 per component. Each halving adds values, so
		// step 128 tries 255 and 127.
		int increment = 256;	// step between component values
		// If even step 1 finds fewer than randomCount colors, the step reaches 0 and an empty
		// array is returned.
		while (increment > 0) {
			IntList c = new IntList();
			for (int r = 255; r >= 0; r -= increment) {
				for (int g = 255; g >= 0; g -= increment) {
					for (int b = 255; b >= 0; b -= increment) {
						if ((r + g + b) / 3 >= minLumin && (r + g + b) / 3 <= maxLumin) {
							c.add(0xff000000 | r << 16 | g << 8 | b);
						}
					}
				}
			}
			if (c.size() < randomCount) {
				increment /= 2;
			} else {	// found enough
				int[] cc = c.toIntArray();
				XorShiftRandom.setSeed(1);	// fixed seed gives the same palette each time
				for (; i < cc.length; i++) {
					// Swaps each position with a randomly chosen one from the whole array.
					int t = XorShiftRandom.nextInt(cc.length);
					int temp = cc[i];
					cc[i] = cc[t];
					cc[t] = temp;
				}
                return cc;
			}
		}
		return new int[0];
	}
}

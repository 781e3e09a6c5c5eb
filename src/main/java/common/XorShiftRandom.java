package common;

/**
 * A small xorshift generator with one shared state, so a fixed seed gives the same sequence.
 */
public final class XorShiftRandom {
	private static long state = 1;

	public static void setSeed(long seed) {
		// A state of 0 would stay 0 for ever.
		state = seed == 0 ? 1 : seed;
	}

	public static int nextInt(int bound) {
		state ^= state << 13;
		state ^= state >>> 7;
		state ^= state << 17;
		return (int) ((state >>> 1) % bound);
	}

	public static int ceilToInt(float value) {
		return (int) Math.ceil(value);
	}
}

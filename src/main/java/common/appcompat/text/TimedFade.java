/*
 * Produces a color whose alpha rises linearly over fadeIn milliseconds from construction and then
 * falls to zero when duration ends. Callers poll getColorWithAlpha while drawing and use isExpired
 * to drop the fade.
 */
package common.appcompat.text;

public class TimedFade {

	long startTime = 0;
	long fadeIn = 0;
	long duration = 0;
    int color = 0;

	// fadeIn: time to fade in, in msec, or 0.
    // duration: interval (msec) for fade in and out
    public TimedFade(long fadeIn, long duration, int color) {
        this.startTime = System.currentTimeMillis();
        this.fadeIn = fadeIn;
        this.duration = duration;
        // Only the RGB part is kept; getAlpha supplies the alpha each time.
        this.color = color & 0x00ffffff;
		if (this.fadeIn < 0) {
			this.fadeIn = 0;
		}
		if (this.duration < 0) {
			this.duration = 0;
		}
    }

    public boolean isExpired() {
        // Uses a strict comparison, while getAlpha already returns 0 at exactly duration.
        return (System.currentTimeMillis() - this.startTime) > this.duration;
    }

	public int getAlpha() {
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed >= duration) {
			return 0;
		}
		int alpha = 0;
		if (fadeIn > 0 && elapsed < fadeIn) {	// in interval
			// For example, with fadeIn 200 and 100 ms elapsed, alpha is 255*100/200 = 127.
			alpha = (int)(255 * elapsed / fadeIn) << 24;
		} else {
			if (duration <= 0) {
				alpha = 255 << 24;
			} else {
				// This reduces to 255*(duration-elapsed)/(duration-fadeIn). With duration 1000,
				// fadeIn 200 and 600 ms elapsed, that is 255*400/800 = 127.
				alpha = (int)(255 * (duration - fadeIn - (elapsed - fadeIn)) / (duration - fadeIn)) << 24;
			}
		}
		return alpha;
	}

	public int getColorWithAlpha() {
		return color | getAlpha();
	}
}

package common.appcompat;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Calls onTick with the elapsed milliseconds every interval on the main thread until the duration
 * has passed, then onPostExecute. It starts when it is made.
 */
public abstract class CountdownTask implements Runnable {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final long interval;
	private final long duration;
	private long startTime;
	private boolean running = false;

	public CountdownTask(long interval, long duration) {
		this.interval = interval;
		this.duration = duration;
		reset();
	}

	/**
	 * Starts the count again from 0.
	 */
	public void reset() {
		handler.removeCallbacks(this);
		startTime = SystemClock.uptimeMillis();
		running = true;
		handler.postDelayed(this, interval);
	}

	public void cancel() {
		running = false;
		handler.removeCallbacks(this);
	}

	public boolean isRunning() {
		return running;
	}

	@Override
	public void run() {
		long elapsed = SystemClock.uptimeMillis() - startTime;
		onTick(elapsed);
		if (!running) {
			return;
		}
		if (elapsed < duration) {
			handler.postDelayed(this, interval);
		} else {
			running = false;
			onPostExecute(elapsed);
		}
	}

	protected void onTick(long elapsed) {
	}

	protected void onPostExecute(Object result) {
	}
}

/*
 * Waits in the background, polling every 500 ms, until the deadline passes; then, on the UI
 * thread, it saves the timeline and sets finished. Moving the deadline later delays the save.
 */
package dallavik;

import android.os.AsyncTask;

class SaveTask extends AsyncTask<Long, Void, Long> {
	final Timeline owner;
	public Timeline timeline = null;
	public long deadline = 0;
	public boolean finished = false;

	SaveTask(Timeline owner) {
		this.owner = owner;
	}

	protected Long doInBackground(Long... params) {
		while (System.currentTimeMillis() < deadline) {
			try {
				Thread.sleep(500);
			} catch (Exception ex) {
			}
		}
		return null;
	}

	protected void onPostExecute(Long args) {
		super.onPostExecute(args);
		timeline.saveClips();
		finished = true;
	}
}

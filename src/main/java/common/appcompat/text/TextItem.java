/*
 * Holds a named, positioned label along with its hit-test bounds and its selection, enabled and
 * visibility state.
 */
package common.appcompat.text;

import android.graphics.Rect;

public class TextItem {

    public String name = "";
    public float position = 0f;
    public Rect bounds = new Rect();
    public boolean selected = false;
    public TimedFade fade = null;
	public boolean enabled = true;
	public boolean visible = true;
	public String label = "";

	/**
	 * The margin widens the bounds on every side, and the edges count as inside. With left 10 and
	 * margin 5, x = 5 is inside.
	 */
	public boolean containsPoint(float x, float y, int margin) {
		if (x < bounds.left - margin) {
			return false;
		}
		if (x > bounds.right + margin) {
			return false;
		}
		if (y < bounds.top - margin) {
			return false;
		}
		if (y > bounds.bottom + margin) {
			return false;
		}
		return true;
	}
}

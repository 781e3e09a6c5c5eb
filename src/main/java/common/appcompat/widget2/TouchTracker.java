/*
 * Holds the touch state shared with the TouchTrackerListener it installs on its target: the latest
 * point and whether a press is active.
 */
package common.appcompat.widget2;

public class TouchTracker
{
	TouchTarget target = null;

	float touchX = 0;
	float touchY = 0;
	boolean pressed = false;

	public TouchTracker(TouchTarget target )
	{
		this.target = target;
		this.target.setOnTouchListener(new TouchTrackerListener(this));
	}
}

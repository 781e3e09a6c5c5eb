/*
 * Contract that TouchTracker drives. The first four methods share View's signatures, so a View
 * subclass meets them as is, and onTouchDown reports whether the press should be tracked.
 */
package common.appcompat.widget2;

import android.view.View;

public interface TouchTarget
{
	public boolean isClickable();

	public int getHeight();

	public int getWidth();

	public void setOnTouchListener(View.OnTouchListener touchTrackerListener);

	public boolean onTouchDown(float downX, float downY);

	void onTouchUp(float downX, float downY);

	void onTap(float downX, float downY);
}

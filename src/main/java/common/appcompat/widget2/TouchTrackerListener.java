/*
 * Turns raw touch events on a TouchTarget into press, release and tap calls, keeping the state in
 * its tracker. A down asks the target to start a press, and a move outside the bounds ends it with
 * onTouchUp. An up or cancel ends an active press, adding onTap for an up inside the view. When
 * the target is not clickable nothing is recorded and the event is left to the view.
 */
package common.appcompat.widget2;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class TouchTrackerListener implements View.OnTouchListener
{
	final TouchTracker tracker;

	TouchTrackerListener(TouchTracker touchTracker)
	{
		this.tracker = touchTracker;
	}

	@Override
	public boolean onTouch(View v, MotionEvent e)
	{
		boolean ret = false;
		if ( tracker.target.isClickable() )
		{
			// Overwritten on every action, so these hold the latest point.
			tracker.touchX = e.getX();
			tracker.touchY = e.getY();
			
			// Uses getAction rather than getActionMasked, so pointer actions that carry an index
			// fall to the default branch.
			switch ( e.getAction() )
			{
			case MotionEvent.ACTION_DOWN:
			{
				Log.i("onTouchDown", e.toString());
				// The target's answer becomes the press state; false means the release will not
				// produce a tap.
				tracker.pressed = tracker.target.onTouchDown(tracker.touchX, tracker.touchY);
			}
				break;
			case MotionEvent.ACTION_MOVE:
			{
				// Leaving the bounds ends the press early, so the later up gives no tap; this runs
				// on every move outside the bounds, pressed or not.
				if (tracker.touchX < 0 || tracker.touchY < 0 || tracker.touchX >= tracker.target.getWidth() || tracker.touchY >= tracker.target.getHeight())
				{
					Log.i("onTouchEnd", e.toString());
					tracker.target.onTouchUp(tracker.touchX, tracker.touchY);
					tracker.pressed = false;
				}
			}
				break;
				
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
			{
				// A tap needs the press still active and a release (not a cancel) inside the
				// bounds; onTouchUp always runs before onTap.
				if (tracker.pressed )
				{
					Log.i("onTouchEnd", e.toString());
					tracker.target.onTouchUp(tracker.touchX, tracker.touchY);
					if (e.getAction() == MotionEvent.ACTION_UP && tracker.touchX >= 0 && tracker.touchY >= 0 && tracker.touchX < tracker.target.getWidth() && tracker.touchY < tracker.target.getHeight())
					{
						Log.i("onClick", e.toString());
						tracker.target.onTap(tracker.touchX, tracker.touchY);
					}
				}
				// Cleared on both up and cancel, whether or not a press was active.
				tracker.pressed = false;
			}
				break;
			default:
				break;
				
			}
			
			// Returning true skips the view's own onTouchEvent for this event, so while a press is
			// active the view's built-in click handling does not see it.
			ret = tracker.pressed;
		}

		return ret;
	}
}

/*
 * A vertical ScrollView that turns an upward drag made while the scroll position stays put into an
 * Event.Check sent to checkListener's listeners. Other touch handling is left to the ScrollView.
 */
package common.appcompat.drawer;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ScrollView;

import common.Clock;
import common.Event;
import common.EventSource;
import common.LogUtils;
import common.appcompat.DisplayConfig;

//notifies its listeners when a swipe continues past the scroll edge
public class SwipeScrollView extends ScrollView
{
	public EventSource checkListener = new EventSource();
	
	float lastTouchY = 0;
	int lastScrollY = 0;
	long lastCheckTime = 0;
	
	public SwipeScrollView(Context context){
		super(context);
	}	
	
	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
		Log.e("ScrollViewEx_ITE", ev.toString());
		
        return super.onInterceptTouchEvent(ev);
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
	    switch(ev.getAction()){
	        case MotionEvent.ACTION_MOVE:
	        	LogUtils.logInfo(this, Float.toString(ev.getY()));
	        	
	        	// While the content is still moving, the reference finger position is reset to the
	        	// current touch, so only movement after scrolling stops counts.
	        	if(lastScrollY != getScrollY()) {
	        		lastTouchY = ev.getY();
	        		lastScrollY = getScrollY();
	        		break;
	        	}
	        	
	        	// A check needs more than 15 Clock.currentTimeSeconds units since the last one,
	        	// and a finger more than fullSize above the reference. With fullSize 100 and
	        	// lastTouchY 500, a move to 390 fires.
	        	if(Clock.currentTimeSeconds() > lastCheckTime + 15
	        			&& lastScrollY == getScrollY()
	        			&& ev.getY() < lastTouchY - DisplayConfig.baseSize.fullSize
	        			) {
	        		lastCheckTime = Clock.currentTimeSeconds();
	        		checkListener.dispatch(this, Event.Check);
	        		lastScrollY = -1;//prevents another check until the scroll position changes
	        		// The triggering move is not passed to the ScrollView and is reported as
	        		// unhandled.
	        		return false;
	        	}
	        	break;
	        default:
	        	break;
	    }
	    return super.onTouchEvent(ev);
	}

}

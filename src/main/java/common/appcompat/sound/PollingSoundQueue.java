package common.appcompat.sound;

import android.content.Context;
import android.os.Handler;

// a sound queue that keeps processing itself on a handler while entries remain.
public class PollingSoundQueue extends SoundQueue
{
	/**
	 * Created with the constructing thread's looper, so the queue must be built on a thread that
	 * has one.
	 */
	Handler handler = new Handler( );
	public boolean tickScheduled = false;
	Runnable tickTask = new PollTask( this );
	
	public PollingSoundQueue( Context context, int maxStreams )
	{
		super( context, maxStreams );
	}
	
	@Override
	public synchronized void processQueue( )
	{
		super.processQueue( );
		// The flag keeps repeated calls from posting more than one pending tick.
		if ( !tickScheduled && playing.size( ) >= 1 )
		{
			//poll again after about one frame
			tickScheduled = true;
			handler.postDelayed( tickTask, 16 );
		}
	}
}

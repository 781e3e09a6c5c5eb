/*
 * Processes the queue, then reposts itself after 16 ms while entries remain, keeping tickScheduled
 * matched to whether a repost is pending.
 */
package common.appcompat.sound;

class PollTask implements Runnable
{
	final PollingSoundQueue queue;
	
	PollTask( final PollingSoundQueue queue )
	{
		this.queue = queue;
	}
	
	@Override
	public void run( )
	{
		queue.processQueue( );
		if ( queue.playing.size( ) > 0 )
		{
			queue.handler.postDelayed( this, 16 );
			queue.tickScheduled = true;
		}
		else
		{
			queue.tickScheduled = false;
		}
	}
}

package common.appcompat.sound;

import android.media.SoundPool;

/**
 * is notified when a sound is loaded into the sound queue, and records its id as loaded.
 */
class SoundLoadListener implements SoundPool.OnLoadCompleteListener
{
	final SoundQueue queue;
	
	SoundLoadListener( SoundQueue queue )
	{
		this.queue = queue;
	}
	
	@Override
	public void onLoadComplete( SoundPool soundPool, int sampleId, int status )
	{
		// The id is recorded whatever the status value is.
		queue.loadedSounds.add( sampleId );
	}
}

package common.appcompat.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * play sounds at specific volumes
 */
public class SoundQueue extends SoundPool
{
	Context context = null;
	/**
	 * Filled by SoundLoadListener once loading completes; the queue plays an entry only when its
	 * id is in here.
	 */
	ArrayList<Integer> loadedSounds = new ArrayList<Integer>( );
	private HashMap pendingIds = new HashMap( );
	/**
	 * A descriptor already seen returns its cached id without loading again.
	 */
	private HashMap<AssetFileDescriptor, Integer> soundIdsByDescriptor = new HashMap<AssetFileDescriptor, Integer>( );
	
	// entries waiting to play or already playing
	protected ArrayList<PlayingSound> playing = new ArrayList<PlayingSound>( );
	
	public SoundQueue( Context context, int maxStreams )
	{
		super( maxStreams, AudioManager.STREAM_MUSIC, 0 );
		this.context = context;
		setOnLoadCompleteListener( new SoundLoadListener( this ) );
	}
	
	// stop and remove every queued entry of the given sound.
	private synchronized void stopSound( int soundId )
	{
		// Removing inside the for-each would break the iteration, so the scan restarts after every
		// removal until a pass removes nothing.
		for ( boolean stopped = true; stopped; )
		{
			stopped = false;
			for ( PlayingSound entry : playing )
			{
				if ( entry.soundId == soundId )
				{
					// A streamId of 0 means the entry never started playing.
					if ( entry.streamId != 0 )
					{
						this.stop( entry.streamId );
					}
					playing.remove( entry );
					stopped = true;
					break;
				}
			}
		}
	}
	
	// queue a sound after the last queued entry of the same sound, unless more than 3 of it are still waiting to play.
	private synchronized void scheduleSound( int soundId, float volume, long startTime )
	{
		// Volumes under 0.0001, negatives included, queue nothing.
		if ( !( volume < 0.0001 ) )
		{
			int waiting = 0;
			
			PlayingSound newEntry = new PlayingSound( this );
			newEntry.soundId = soundId;
			newEntry.volume = volume;
			// Here startTime is a delay from now in milliseconds, not an absolute time.
			newEntry.dueTime = System.currentTimeMillis( ) + startTime;
			// The loop argument of play() is always 0, so each entry plays once.
			newEntry.priority = 100000;
			
			//check for duplicates still waiting to play
			for ( PlayingSound entry : playing )
			{
				if ( newEntry.soundId == entry.soundId )
				{
					if ( entry.startTime == 0 )
					{//if more than 3 are already waiting to play, then don't extend the queue.
						waiting++;
						// At most 4 copies may wait: with 4 already waiting the counter reaches 4
						// and nothing is added.
						if ( waiting > 3 )
						{
							return;
						}
					}
				}
			}
			for ( PlayingSound entry : playing )
			{
				if ( newEntry.soundId == entry.soundId )
				{
					// Due after the latest same-sound entry plus the delay: a delay of 200 with an
					// entry due at now+500 gives now+700.
					if ( newEntry.dueTime < entry.dueTime + startTime )
					{
						newEntry.dueTime = entry.dueTime + startTime;
					}
				}
			}
			for ( PlayingSound entry : playing )
			{
				if ( newEntry.soundId == entry.soundId )
				{
					if ( newEntry.dueTime >= entry.dueTime )
					{
						if ( newEntry.priority >= entry.priority )
						{
							// Each later entry gets a priority one below any earlier one it
							// follows, e.g. 100000, then 99999.
							newEntry.priority = entry.priority - 1;
						}
					}
				}
			}
			
			playing.add( newEntry );
			
			// play it
			processQueue( );
		}
	}
	
	// queue a sound at the given time, without limiting duplicates.
	private synchronized void addSound( int soundId, float volume, long startTime )
	{
		PlayingSound newEntry = new PlayingSound( this );
		newEntry.soundId = soundId;
		newEntry.volume = volume;
		// Unlike scheduleSound, startTime here is an absolute time compared with
		// System.currentTimeMillis().
		newEntry.dueTime = startTime;
		newEntry.priority = 100000;
		
		for ( PlayingSound entry : playing )
		{
			if ( newEntry.soundId == entry.soundId )
			{
				if ( newEntry.priority <= entry.priority )
				{
					// Gets a priority one above the highest same-sound entry, e.g. 100000 existing
					// gives 100001.
					newEntry.priority = entry.priority + 1;
				}
			}
		}
		
		playing.add( newEntry );
		
		// play it
		processQueue( );
	}
	
	/**
	 * stop all sounds in the current queue.
	 */
	public void stopAll( )
	{
		Iterator<PlayingSound> i = playing.iterator( );
		while ( i.hasNext( ) )
		{
			stop( i.next( ).streamId );
		}
		playing.clear( );
	}
	
	/**
	 * stops and removes every queued entry of the asset's sound.
	 */
	public void stopAsset( AssetFileDescriptor assetInfo )
	{
		int soundId = loadSound( assetInfo );
		stopSound( soundId );
	}
	
	/**
	 * queue the asset at the given volume, after any queued entries of the same sound.
	 */
	public void playAssetAtVolume( AssetFileDescriptor assetInfo, float volume )
	{
		int soundId = loadSound( assetInfo );
		scheduleSound( soundId, volume, 0 );
	}
	
	/**
	 * queue the asset at the given volume and time, without limiting duplicates.
	 */
	public void playAssetAfter( AssetFileDescriptor assetInfo, float volume, long startTime )
	{
		int soundId = loadSound( assetInfo );
		
		addSound( soundId, volume, startTime );
	}
	
	/**
	 * returns the sound id of the asset, loading it on first use.
	 */
	public synchronized int loadSound( AssetFileDescriptor assetDescriptor )
	{
		int ret;
		if ( soundIdsByDescriptor.containsKey( assetDescriptor ) )
		{
			ret = soundIdsByDescriptor.get( assetDescriptor );
		}
		else
		{
			// Loading is asynchronous; the id is returned at once, but entries wait until the
			// load-complete callback marks it loaded.
			ret = load( assetDescriptor, 1 );
			soundIdsByDescriptor.put( assetDescriptor, ret );
		}
		
		return ret;
	}
	
	/**
	 * examines the soundqueue's sounds, for anything that needs to play.
	 */
	public synchronized void processQueue( )
	{
		if ( playing.size( ) < 1 )
		{return;}
		
		// play any of the known sounds
		PlayingSound[] entries = playing.toArray( new PlayingSound[playing.size( )] );
		for ( PlayingSound entry : entries )
		{
			// don't schedule sounds which cannot yet play.
			if ( entry.startTime == 0 )
			{
				// make sure it's LOADED before attempting to start playing it.
				if ( loadedSounds.contains( entry.soundId ) )
				{
					// The entry starts once its due time has passed.
					if ( entry.dueTime <= System.currentTimeMillis( ) )
					{
						//the sound can be played.
						//start the sound, giving the stream a channel to be controlled by, if necessary
						entry.streamId = play( entry.soundId, entry.volume, entry.volume, entry.priority, 0, 1f );
						entry.startTime = System.currentTimeMillis( );
					}
				}
			}
			//drop entries that started more than 10 seconds ago
			if ( entry.startTime != 0 )
			{
				// An entry stays reachable by stopSound and setAssetVolume for 10 s after it
				// starts; one started 12000 ms ago is dropped.
				if ( entry.startTime + 10 * 1000 < System.currentTimeMillis( ) )
				{
					playing.remove( entry );
				}
			}
		}
	}
	
	/**
	 * changes the volume of every queued entry of the asset's sound.
	 */
	public void setAssetVolume( AssetFileDescriptor assetInfo, float volume )
	{
		int soundId = loadSound( assetInfo );
		
		Iterator<PlayingSound> i = playing.iterator( );
		while ( i.hasNext( ) )
		{
			PlayingSound entry = i.next( );
			if ( entry.soundId == soundId )
			{
				entry.volume = volume;
				if ( entry.streamId != 0 )
				{
					setVolume( entry.streamId, volume, volume );
				}
			}
		}
	}
}

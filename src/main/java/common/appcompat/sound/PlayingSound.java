package common.appcompat.sound;

/**
 * an entry of the sound queue: the sound, its volume, play priority, stream, scheduled time and actual start time.
 */
class PlayingSound
{
	final SoundQueue queue;
	
	PlayingSound( final SoundQueue queue )
	{
		this.queue = queue;
	
		this.soundId = 0;
		this.volume = 1;
		this.priority = 1;
		this.streamId = 0;
		this.dueTime = 0;
		this.startTime = 0;
	}
	
	public int soundId;
	public float volume;
	/**
	 * Passed to play() as the priority.
	 */
	public int priority;
	public int streamId;
	/**
	 * startTime stays 0 until the entry is played.
	 */
	public long dueTime;
	public long startTime;
}

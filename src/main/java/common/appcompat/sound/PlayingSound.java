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
		this.loops = 1;
		this.streamId = 0;
		this.endTime = 0;
		this.startTime = 0;
	}
	
	public int soundId;
	public float volume;
	/**
	 * Holds the priority passed to play(), not a loop count.
	 */
	public int loops;
	public int streamId;
	/**
	 * endTime is when the entry is due; startTime stays 0 until it is played.
	 */
	public long endTime;
	public long startTime;
}

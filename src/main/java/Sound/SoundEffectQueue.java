/*
 * Plays short sound effects while limiting how many run at once. addToQueue first prunes finished
 * effects from a shared list. It then rejects the request when four are active or when that type
 * is already sounding, and otherwise starts playback. Walking steps come from a pool of six
 * preloaded clips used in turn, so up to three steps can overlap; every other type gets a new
 * SoundEffect per request.
 */
package Sound;

import java.util.ArrayList;

public class SoundEffectQueue {

	ArrayList<SoundEffect> walkingSounds;
	ArrayList<SoundEffect> soundEffectQueue;
	private static final int MAX_QUEUE_SIZE = 4;

	/**
	 * Next pool slot to play; it wraps from 5 back to 0 and is not reset when the pool is
	 * reloaded.
	 */
	private int currentWalkingSoundIndex = 0;
	private final int MAX_WALKING_SOUNDS = 6;	//Per type.

	public SoundEffectQueue ()
	{
		loadWalkingSounds("Wood_Step");
		soundEffectQueue = new ArrayList<SoundEffect>();
	}

	public final void loadWalkingSounds(String walkingSound)
	{
		walkingSounds = new ArrayList<SoundEffect>();
		for (int i = 0; i < MAX_WALKING_SOUNDS; i++)
		{
			walkingSounds.add(new SoundEffect (SoundEffectType.walk, "walking/"+walkingSound+"_"+(i+1)));
		}
	}
	
	//Stop all the audio in the sound effect queue.
	public void reset ()
	{	
		for (int i = 0; i < soundEffectQueue.size(); i++)
		{
			soundEffectQueue.get(i).stop();
			soundEffectQueue.remove(i);
			// Stepping back after a removal keeps the index on the element that shifted into this
			// slot.
			i--;
		}
	}
	
	public void removeInactive()
	{
		for (int i = 0; i < soundEffectQueue.size(); i++)
		{
			if (soundEffectQueue.get(i).isActive() == false)
			{
				soundEffectQueue.remove(i);
				i--;
			}
		}
	}
	
	public void addToQueue (SoundEffectType type)
	{
		if (type == SoundEffectType.none)
			return;
		removeInactive();
		if (soundEffectQueue.size() >= MAX_QUEUE_SIZE)
			return;
		int walkSoundsInQueue = 0;
		for (int i = 0; i < soundEffectQueue.size(); i++)
		{
			// Each walk already queued is counted, and finding the third rejects the new step, so
			// at most three steps play together.
			if (soundEffectQueue.get(i).getType() == type && type == SoundEffectType.walk)
			{	//Don't add a lot of walking sounds on top of each other.
				walkSoundsInQueue++;
				if (walkSoundsInQueue == 3)
				{
					return;
				}
			}			
			else
			{
				if (soundEffectQueue.get(i).getType() == type)
					return;
			}
		}
		SoundEffect newSoundEffect = null;
		if (type == SoundEffectType.walk)
		{
			newSoundEffect = walkingSounds.get(currentWalkingSoundIndex++);
			if (currentWalkingSoundIndex >= MAX_WALKING_SOUNDS)
				currentWalkingSoundIndex = 0;
		}
		else
		{
			newSoundEffect = new SoundEffect (type);
		}
		soundEffectQueue.add(newSoundEffect);
		newSoundEffect.play();
	}
}

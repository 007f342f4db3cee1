package Sound;

import Settings.SettingType;

import game.Game;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * One sound effect, read once from resources/sound/<name>.wav. Every play opens a fresh Clip that
 * closes itself when it ends, so a finished, stopped or unplayable effect is inactive and frees its
 * queue slot.
 */
public class SoundEffect {

	// Slack after the clip's length before a clip that never reported its end counts as ended.
	private static final long END_GRACE_NANOS = 500000000L;

	private final SoundEffectType type;
	private AudioFormat format = null;
	private byte[] audioData = null;	// null when the file is missing or can't be read
	private Clip clip = null;			// the line of the current play, null when none
	/**
	 * Time by which the current play must have ended. It is set in play() and read only while clip
	 * is not null.
	 */
	private long endNanos;

	public SoundEffect (SoundEffectType type)
	{
		this(type, type.name());
	}

	/**
	 * name is relative to resources/sound without the extension, e.g. "walking/Wood_Step_1".
	 */
	public SoundEffect (SoundEffectType type, String name)
	{
		this.type = type;
		load("resources/sound/" + name + ".wav");
	}

	private void load (String path)
	{
		InputStream in = this.getClass().getClassLoader().getResourceAsStream(path);
		if (in == null)
		{
			System.err.println("Cannot find sound effect: " + path);
			return;
		}
		// AudioSystem needs mark and reset on the stream, which the buffer adds. Closing the audio
		// stream also closes the resource stream.
		try (AudioInputStream audioIn = AudioSystem.getAudioInputStream(new BufferedInputStream(in))) {
			format = audioIn.getFormat();
			// The whole file is kept, so each play opens a new clip from the same bytes without
			// reading again.
			audioData = audioIn.readAllBytes();
		} catch (UnsupportedAudioFileException | IOException ex) {
			System.err.println("Cannot read sound effect: " + path + " (" + ex.getMessage() + ")");
			audioData = null;
		}
	}

	/**
	 * Starts the effect from the beginning without blocking; does nothing when sound effects are
	 * off, the file didn't load or no audio line can be opened.
	 */
	public synchronized void play ()
	{
		// Runs before the checks, so an earlier play always stops, even when this one stays
		// silent.
		stop();
		if (audioData == null || !Game.isSoundEffectsEnabled())
			return;
		Clip newClip = null;
		try {
			newClip = AudioSystem.getClip();
			newClip.open(format, audioData, 0, audioData.length);
			setVolume(newClip);
			// Closing on STOP frees the line whether the clip ran out or was stopped. isActive
			// then finds it closed.
			newClip.addLineListener(event -> {
				if (event.getType() == LineEvent.Type.STOP)
					event.getLine().close();
			});
			// Microseconds to nanoseconds: a 1,200,000 µs clip ends 1.2 s from now, and the 0.5 s
			// grace makes it 1.7 s.
			endNanos = System.nanoTime() + newClip.getMicrosecondLength() * 1000L + END_GRACE_NANOS;
			clip = newClip;
			newClip.start();
		} catch (LineUnavailableException | IllegalArgumentException | IllegalStateException | SecurityException ex) {
			// No audio device (or no free line): stay silent.
			if (newClip != null)
				newClip.close();
			clip = null;
		}
	}

	private void setVolume (Clip someClip)
	{
		int setting = Game.getGameSetting(SettingType.sound).getNumericValue();
		// The sound setting picks from the music's volume table; 0 is silent.
		setting = Math.max(0, Math.min(SoundPlayer.VOLUME_SETTING_TABLE.length - 1, setting));
		float volume = SoundPlayer.VOLUME_SETTING_TABLE[setting];
		if (someClip.isControlSupported(FloatControl.Type.MASTER_GAIN))
		{
			FloatControl gainControl = (FloatControl) someClip.getControl(FloatControl.Type.MASTER_GAIN);
			// Amplitude to decibels: 0.5 gives about -6.02 dB and 1 gives 0 dB. 0 has no
			// logarithm, so it takes the control's minimum.
			float dB = (volume > 0) ? (float) (20.0 * Math.log10(volume)) : gainControl.getMinimum();
			// Clamped because the control rejects values outside its range.
			gainControl.setValue(Math.max(gainControl.getMinimum(), Math.min(gainControl.getMaximum(), dB)));
		}
		else if (someClip.isControlSupported(FloatControl.Type.VOLUME))
		{
			FloatControl volumeControl = (FloatControl) someClip.getControl(FloatControl.Type.VOLUME);
			// Linear fallback: volume 0 sets the minimum and 1 the maximum.
			volumeControl.setValue(volumeControl.getMinimum() + volume * (volumeControl.getMaximum() - volumeControl.getMinimum()));
		}
	}

	public synchronized void stop ()
	{
		if (clip != null)
		{
			clip.stop();
			clip.close();
			clip = null;
		}
	}

	/**
	 * True only while the effect plays; the clip closes itself at its end.
	 */
	public synchronized boolean isActive ()
	{
		if (clip == null)
			return false;
		// The deadline catches a play whose STOP event never closed the clip; stop() then closes
		// it.
		if (!clip.isOpen() || System.nanoTime() > endNanos)
		{
			stop();
			return false;
		}
		return true;
	}

	public SoundEffectType getType ()
	{
		return type;
	}
}

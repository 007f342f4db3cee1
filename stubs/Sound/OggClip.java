/*
 * A replacement for the outside Ogg player class that package Sound uses without an import.
 * It keeps the whole Ogg Vorbis stream in memory, decodes
 * it with jorbis and plays it through Java Sound on a thread of its own. Without an audio device
 * it decodes at the track's own pace and stays silent, so the track still ends on time.
 */
package Sound;

import com.jcraft.jogg.Packet;
import com.jcraft.jogg.Page;
import com.jcraft.jogg.StreamState;
import com.jcraft.jogg.SyncState;
import com.jcraft.jorbis.Block;
import com.jcraft.jorbis.Comment;
import com.jcraft.jorbis.DspState;
import com.jcraft.jorbis.Info;

import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

public class OggClip {

	private static final int CHUNK_SIZE = 4096;

	private final byte[] oggData;
	private volatile float gain = 1.0f;
	// The thread of the current playback; cleared by stop(), which the thread notices.
	private volatile Thread player = null;

	public OggClip (InputStream in) throws IOException
	{
		if (in == null)
			throw new IOException("No Ogg stream to play");
		try {
			oggData = in.readAllBytes();
		} finally {
			in.close();
		}
	}

	/**
	 * Gain from 0 (silent) to 1 (full), applied to the decoded samples.
	 */
	public void setGain (float gain)
	{
		this.gain = Math.max(0.0f, Math.min(1.0f, gain));
	}

	public void play ()
	{
		start(false);
	}

	public void loop ()
	{
		start(true);
	}

	public void stop ()
	{
		player = null;
	}

	/**
	 * True when no playback runs: never started, ended or stopped.
	 */
	public boolean stopped ()
	{
		Thread thread = player;
		return thread == null || !thread.isAlive();
	}

	private void start (boolean looping)
	{
		stop();
		Thread thread = new Thread(() -> run(looping), "OggClip");
		thread.setDaemon(true);
		player = thread;
		thread.start();
	}

	private boolean isCurrent ()
	{
		return player == Thread.currentThread();
	}

	private void run (boolean looping)
	{
		Output output = new Output();
		try {
			while (isCurrent())
			{
				long frames = decode(output);
				if (!looping || frames == 0)
					break;
			}
			if (isCurrent())
				output.drain();
		} catch (IOException ex) {
			System.err.println("Cannot play Ogg stream: " + ex.getMessage());
		} finally {
			output.close();
			if (isCurrent())
				player = null;
		}
	}

	/**
	 * Decodes the whole stream once (all chained logical streams) into the output. Returns the
	 * number of frames decoded.
	 */
	private long decode (Output output) throws IOException
	{
		SyncState syncState = new SyncState();
		StreamState streamState = new StreamState();
		Page page = new Page();
		Packet packet = new Packet();
		Info info = new Info();
		Comment comment = new Comment();
		DspState dspState = new DspState();
		Block block = new Block(dspState);
		int readPos = 0;
		long totalFrames = 0;
		int streams = 0;

		syncState.init();
		while (isCurrent())
		{
			// The first page of a logical stream holds the identification header.
			int result;
			while ((result = syncState.pageout(page)) != 1 && readPos < oggData.length)
				readPos = feed(syncState, readPos);
			if (result != 1)
			{
				if (streams > 0)
					break;	// End of the data: no further chained stream.
				throw new IOException("Not an Ogg stream");
			}
			streamState.init(page.serialno());
			streamState.reset();
			info.init();
			comment.init();
			if (streamState.pagein(page) < 0 || streamState.packetout(packet) != 1
					|| info.synthesis_headerin(comment, packet) < 0)
				throw new IOException("Not an Ogg Vorbis stream");
			streams++;

			// The comment and setup headers follow, possibly spread over several pages.
			int headers = 1;
			while (headers < 3)
			{
				result = syncState.pageout(page);
				if (result == 0)
				{
					if (readPos >= oggData.length)
						throw new IOException("Ogg Vorbis headers cut short");
					readPos = feed(syncState, readPos);
					continue;
				}
				if (result < 0)
					continue;
				streamState.pagein(page);
				while (headers < 3)
				{
					result = streamState.packetout(packet);
					if (result == 0)
						break;
					if (result < 0 || info.synthesis_headerin(comment, packet) < 0)
						throw new IOException("Corrupt Ogg Vorbis header");
					headers++;
				}
			}

			dspState.synthesis_init(info);
			block.init(dspState);
			output.open(info.rate, info.channels);
			float[][][] pcmHolder = new float[1][][];
			int[] pcmIndex = new int[info.channels];
			int maxFrames = CHUNK_SIZE / info.channels;
			byte[] buffer = new byte[maxFrames * info.channels * 2];

			boolean endOfStream = false;
			while (!endOfStream && isCurrent())
			{
				result = syncState.pageout(page);
				if (result == 0)
				{
					if (readPos >= oggData.length)
						break;
					readPos = feed(syncState, readPos);
					continue;
				}
				if (result < 0)
					continue;	// A hole in the data; go on with the next page.
				streamState.pagein(page);
				while (isCurrent() && (result = streamState.packetout(packet)) != 0)
				{
					if (result < 0)
						continue;
					if (block.synthesis(packet) == 0)
						dspState.synthesis_blockin(block);
					int samples;
					while (isCurrent() && (samples = dspState.synthesis_pcmout(pcmHolder, pcmIndex)) > 0)
					{
						int frames = Math.min(samples, maxFrames);
						toPcm16(pcmHolder[0], pcmIndex, info.channels, frames, buffer);
						output.write(buffer, frames);
						dspState.synthesis_read(frames);
						totalFrames += frames;
					}
				}
				if (page.eos() != 0)
					endOfStream = true;
			}
			streamState.clear();
			block.clear();
			dspState.clear();
			info.clear();
		}
		syncState.clear();
		return totalFrames;
	}

	private int feed (SyncState syncState, int readPos)
	{
		int count = Math.min(CHUNK_SIZE, oggData.length - readPos);
		int index = syncState.buffer(CHUNK_SIZE);
		System.arraycopy(oggData, readPos, syncState.data, index, count);
		syncState.wrote(count);
		return readPos + count;
	}

	// Interleaved signed 16-bit little-endian samples, scaled by the gain.
	private void toPcm16 (float[][] pcm, int[] index, int channels, int frames, byte[] buffer)
	{
		float scale = 32767.0f * gain;
		for (int channel = 0; channel < channels; channel++)
		{
			int pos = channel * 2;
			int offset = index[channel];
			for (int i = 0; i < frames; i++)
			{
				int value = (int) (pcm[channel][offset + i] * scale);
				if (value > 32767)
					value = 32767;
				if (value < -32768)
					value = -32768;
				buffer[pos] = (byte) value;
				buffer[pos + 1] = (byte) (value >>> 8);
				pos += channels * 2;
			}
		}
	}

	/**
	 * The audio line, or a clock standing in for it when no line can be opened.
	 */
	private class Output {
		private SourceDataLine line = null;
		private AudioFormat format = null;
		private long clockStart;
		private long clockFrames;

		void open (int rate, int channels)
		{
			AudioFormat newFormat = new AudioFormat(rate, 16, channels, true, false);
			if (format != null && format.matches(newFormat))
				return;
			close();
			format = newFormat;
			clockStart = System.nanoTime();
			clockFrames = 0;
			try {
				line = AudioSystem.getSourceDataLine(format);
				line.open(format, rate * channels * 2 / 4);	// A quarter of a second.
				line.start();
			} catch (LineUnavailableException | IllegalArgumentException | SecurityException ex) {
				// No audio device: decode silently at the track's pace.
				if (line != null)
					line.close();
				line = null;
			}
		}

		void write (byte[] buffer, int frames)
		{
			if (line != null)
			{
				line.write(buffer, 0, frames * format.getFrameSize());
				return;
			}
			clockFrames += frames;
			long due = clockStart + (long) (clockFrames * 1000000000.0 / format.getSampleRate());
			sleepUntil(due);
		}

		void drain ()
		{
			if (line != null)
				line.drain();
		}

		void close ()
		{
			if (line != null)
			{
				line.stop();
				line.close();
				line = null;
			}
			format = null;
		}

		private void sleepUntil (long due)
		{
			long wait;
			while (isCurrent() && (wait = due - System.nanoTime()) > 0)
			{
				try {
					Thread.sleep(Math.min(50, wait / 1000000 + 1));
				} catch (InterruptedException ex) {
					return;
				}
			}
		}
	}
}

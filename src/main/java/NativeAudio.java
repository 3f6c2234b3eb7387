import java.io.BufferedInputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;

/**
 * The audio engine on Java Sound: plays streams and records from the microphone,
 * each on a thread of its own, one at a time.
 */
class NativeAudio
{
	static int branchFlag = 0;
	static int controlFlag = 0;
	static int flowState = 0;

	private final RPApplet applet;
	private Thread worker;
	private boolean recording;

	NativeAudio(RPApplet applet)
	{
		this.applet = applet;
	}

	// plays any stream that AudioSystem reads, decoded to PCM
	void jStreamPlay(StreamBuffer source)
	{
		begin(null, source);
	}

	// records 8 bit unsigned mono PCM into the buffer; false when no microphone line can be had
	boolean jRecord(StreamBuffer2 buffer)
	{
		// 8000 Hz gives one byte per sample and 8000 bytes a second, as the timer and size sums
		// below assume.
		AudioFormat format = new AudioFormat(Globals.recordRate, 8, 1, false, false);
		TargetDataLine line;
		try
		{
			line = AudioSystem.getTargetDataLine(format);
			line.open(format);
		}
		catch (Exception e)
		{
			System.out.println("No microphone line: " + e);
			return false;
		}
		// The line is started before the worker exists, so its first read already gets data.
		line.start();
		begin(line, buffer);
		return true;
	}

	// a recording has written its last data and let go of the microphone when this returns
	void jStop()
	{
		Thread recorder;
		synchronized (this)
		{
			// Only a recording is joined. A playback is left to end by itself: with worker null,
			// isCurrent() turns false and its loop stops after the block it is writing.
			recorder = recording ? worker : null;
			worker = null;
		}
		try
		{
			if (recorder != null)
				recorder.join();
		}
		catch (InterruptedException e)
		{
		}
	}

	/**
	 * Replacing worker makes any earlier thread's isCurrent() false, so it stops at its next read.
	 * Its ended() then does nothing.
	 */
	private synchronized void begin(final TargetDataLine microphone, final StreamBuffer source)
	{
		recording = microphone != null;
		worker = new Thread()
		{
			public void run()
			{
				try
				{
					if (microphone != null)
						record(microphone, (StreamBuffer2) source);
					else
						play(source);
				}
				catch (Exception e)
				{
					System.out.println("Audio stopped: " + e);
				}
				ended(this);
			}
		};
		worker.start();
	}

	private synchronized boolean isCurrent()
	{
		return worker == Thread.currentThread();
	}

	// a recording or playback that ends by itself brings the status back to STOPPED
	private synchronized void ended(Thread thread)
	{
		// A thread that was replaced or stopped must not set STOPPED over the status of the one
		// now running.
		if (worker != thread)
			return;
		worker = null;
		applet.setStatus(RPApplet.STOPPED);
	}

	private void play(StreamBuffer source) throws Exception
	{
		AudioInputStream in = AudioSystem.getAudioInputStream(new BufferedInputStream(source));
		AudioFormat format = in.getFormat();
		// Compressed input, such as mu-law, is converted to 16 bit signed little endian PCM with
		// the same rate and channels.
		if (!format.getEncoding().equals(AudioFormat.Encoding.PCM_SIGNED)
			&& !format.getEncoding().equals(AudioFormat.Encoding.PCM_UNSIGNED))
		{
			format = new AudioFormat(format.getSampleRate(), 16, format.getChannels(), true, false);
			in = AudioSystem.getAudioInputStream(format, in);
		}
		SourceDataLine line = AudioSystem.getSourceDataLine(format);
		line.open(format);
		line.start();
		byte[] data = new byte[4096];
		int n;
		// Checked before each read, so a stop takes effect within one 4096-byte block.
		while (isCurrent() && (n = in.read(data, 0, data.length)) > 0)
			line.write(data, 0, n);
		line.drain();
		line.close();
		in.close();
	}

	private void record(TargetDataLine line, StreamBuffer2 buffer)
	{
		// A tenth of a second per read, e.g. 800 bytes at 8000 Hz.
		byte[] data = new byte[Globals.recordRate / 10];
		int n;
		// A read never asks for more than the room left, so the buffer fills exactly to maxSize.
		// With maxSize 8000, the last read is cut to what remains.
		while (isCurrent() && buffer.size() < buffer.maxSize
			&& (n = line.read(data, 0, Math.min(data.length, buffer.maxSize - buffer.size()))) > 0)
		{
			buffer.write(data, n);
			// 128 is silence in unsigned 8 bit, so the peak runs 0..128 and peak * 256 runs
			// 0..32768. A peak of 100 gives 25600.
			int peak = 0;
			for (int i = 0; i < n; i++)
				peak = Math.max(peak, Math.abs((data[i] & 0xff) - 128));
			applet.dispatcher.setRecordLevel(peak * 256);
			// Mono at one byte per sample, so bytes / rate is whole seconds.
			int seconds = buffer.size() / Globals.recordRate;
			applet.dispatcher.setTimer_RP(String.format("%02d:%02d", seconds / 60, seconds % 60));
		}
		line.stop();
		line.close();
	}
}

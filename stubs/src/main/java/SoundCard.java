// Stand-in for the sound card: a Java Sound mixer. Its microphone line plays the WAV file named by
// the system property soundcard.in, converted to the line's format, and then gives no more data;
// without that property there is no microphone. Its speaker line appends what it is given to the
// file named by soundcard.out. Both lines keep the pace of their format, as a card does.
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;
import javax.sound.sampled.spi.MixerProvider;

public class SoundCard extends MixerProvider
{
	private static final Mixer.Info INFO = new Mixer.Info("SoundCard", "RPApplet", "stand-in sound card", "1.0") {};

	public Mixer.Info[] getMixerInfo()
	{
		return new Mixer.Info[] {INFO};
	}

	public Mixer getMixer(Mixer.Info info)
	{
		if (info != null && info != INFO)
			throw new IllegalArgumentException("not this mixer: " + info);
		return (Mixer) proxy(Mixer.class, new MixerHandler());
	}

	private static Object proxy(Class<?> type, InvocationHandler handler)
	{
		return Proxy.newProxyInstance(SoundCard.class.getClassLoader(), new Class<?>[] {type}, handler);
	}

	private static boolean isSupported(Line.Info info)
	{
		return info.getLineClass() == SourceDataLine.class
			|| (info.getLineClass() == TargetDataLine.class && System.getProperty("soundcard.in") != null);
	}

	private static class MixerHandler implements InvocationHandler
	{
		public Object invoke(Object self, Method method, Object[] args)
		{
			switch (method.getName())
			{
				case "isLineSupported": return isSupported((Line.Info) args[0]);
				case "getMaxLines": return AudioSystem.NOT_SPECIFIED;
				case "getLine":
					Line.Info info = (Line.Info) args[0];
					if (!isSupported(info))
						throw new IllegalArgumentException("no such line: " + info);
					return proxy(info.getLineClass(), new LineHandler(info));
				default: throw new UnsupportedOperationException("SoundCard mixer: " + method.getName());
			}
		}
	}

	private static class LineHandler implements InvocationHandler
	{
		private final Line.Info info;
		private AudioFormat format;
		private AudioInputStream microphone;
		private OutputStream speaker;
		private long startTime;
		private long bytes;

		LineHandler(Line.Info info)
		{
			this.info = info;
		}

		public Object invoke(Object self, Method method, Object[] args) throws Exception
		{
			switch (method.getName())
			{
				case "open":
					format = (AudioFormat) args[0];
					if (info.getLineClass() == TargetDataLine.class)
						microphone = AudioSystem.getAudioInputStream(format,
							AudioSystem.getAudioInputStream(new File(System.getProperty("soundcard.in"))));
					else if (System.getProperty("soundcard.out") != null)
						speaker = new FileOutputStream(System.getProperty("soundcard.out"), true);
					return null;
				case "read":
					int n = Math.max(0, microphone.read((byte[]) args[0], (Integer) args[1], (Integer) args[2]));
					keepPace(n);
					return n;
				case "write":
					if (speaker != null)
						speaker.write((byte[]) args[0], (Integer) args[1], (Integer) args[2]);
					keepPace((Integer) args[2]);
					return args[2];
				case "start":
				case "stop":
				case "drain": return null;
				case "close":
					if (microphone != null)
						microphone.close();
					if (speaker != null)
						speaker.close();
					return null;
				default: throw new UnsupportedOperationException("SoundCard line: " + method.getName());
			}
		}

		// waits until the bytes passed so far have had their playing time
		private void keepPace(int count) throws InterruptedException
		{
			if (bytes == 0)
				startTime = System.nanoTime();
			bytes += count;
			long due = startTime + (long) (bytes * 1e9 / (format.getFrameRate() * format.getFrameSize()));
			long wait = due - System.nanoTime();
			if (wait > 0)
				Thread.sleep(wait / 1000000, (int) (wait % 1000000));
		}
	}
}

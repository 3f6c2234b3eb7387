import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/** A page around the recorder for the tests: it records what the program prints. */
class Page
{
	static final List<String> printed = new ArrayList<String>();
	static final File home = new File(System.getProperty("user.home"));

	/**
	 * Installed once per JVM: every printed byte still reaches the real output, and each finished
	 * line is kept for awaitLine.
	 */
	static
	{
		final PrintStream out = System.out;
		System.setOut(new PrintStream(new OutputStream()
		{
			private final ByteArrayOutputStream line = new ByteArrayOutputStream();

			// Synchronized because audio and dispatcher threads print at the same time.
			public synchronized void write(int b)
			{
				out.write(b);
				// Only '\n' ends a line, so a '\r' before it stays in the line. awaitLine matches
				// by prefix, so that still matches.
				if (b != '\n')
				{
					line.write(b);
					return;
				}
				synchronized (printed)
				{
					printed.add(line.toString());
				}
				line.reset();
			}
		}, true));
	}

	final AppletPage browser;
	final RPApplet applet;

	// a page of the given parameters ("name=value", or "applet.NAME=CLASS"), its recorder started behind the licence check
	Page(String... parameters) throws Exception
	{
		Properties page = new Properties();
		page.setProperty("code", "RPApplet");
		for (String parameter : parameters)
		{
			// Each parameter must contain '=', or pair[1] throws. The limit of 2 lets the value
			// hold '='.
			String[] pair = parameter.split("=", 2);
			page.setProperty(pair[0].startsWith("applet.") ? pair[0] : "param." + pair[0], pair[1]);
		}
		// Cleared before start, so awaitLine sees only this page's lines.
		forget();
		// localSource is static and would otherwise carry over from the previous test.
		Globals.localSource = null;
		browser = new AppletPage(page);
		browser.start();
		applet = (RPApplet) browser.main;
		// With no licence parameters init ends UNREGISTERED, in page or interface-applet form. The
		// recorder is then started directly.
		awaitLine("page: setStatus('UNREGISTERED','6')", "RPInterface.setStatus(6,UNREGISTERED)");
		applet.startRecorder();
	}

	void close()
	{
		browser.destroy();
	}

	// waits until the recorder's status is the given one
	void awaitStatus(int status) throws InterruptedException
	{
		// At most 300 × 50 ms, 15 s.
		for (int i = 0; i < 300 && applet.dispatcher.getStatusNum() != status; i++)
			Thread.sleep(50);
		if (applet.dispatcher.getStatusNum() != status)
			throw new AssertionError("status " + applet.dispatcher.getStatusNum() + ", not " + status);
	}

	void recordToTheEnd() throws InterruptedException
	{
		applet.record();
		awaitStatus(RPApplet.STOPPED);
	}

	byte[] recorded()
	{
		return applet.recording.getBuffer(0, applet.recording.size());
	}

	// waits for a printed line that starts with one of the given texts, and gives it
	static String awaitLine(String... lines) throws InterruptedException
	{
		// Any line printed since the last forget() counts, including one printed before this call.
		for (int i = 0; i < 300; i++)
		{
			synchronized (printed)
			{
				for (String line : printed)
					for (String start : lines)
						if (line.startsWith(start))
							return line;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("not printed: " + String.join(" | ", lines) + "\nprinted: " + printed);
	}

	static void forget()
	{
		synchronized (printed)
		{
			printed.clear();
		}
	}

	// writes an 8 bit unsigned mono WAV file of a sine at the given rate and amplitude (0..127), and gives its samples
	static byte[] tone(File file, int rate, int samples, int amplitude) throws Exception
	{
		byte[] data = new byte[samples];
		// 128 ± amplitude around silence. Up to 127, samples stay within 1..255. The 440 Hz sine
		// takes about 18.2 samples per cycle at 8000 Hz.
		for (int i = 0; i < samples; i++)
			data[i] = (byte) (128 + amplitude * Math.sin(2 * Math.PI * 440 * i / rate));
		file.getParentFile().mkdirs();
		AudioFormat format = new AudioFormat(rate, 8, 1, false, false);
		AudioSystem.write(new AudioInputStream(new java.io.ByteArrayInputStream(data), format, samples),
			AudioFileFormat.Type.WAVE, file);
		return data;
	}

	interface Call
	{
		void run() throws Exception;
	}

	// runs a page call that opens a file dialog, and answers the dialog with the file
	void answerDialog(Call call, File file) throws Exception
	{
		Thread caller = new Thread(() -> {
			try
			{
				call.run();
			}
			catch (Exception e)
			{
				throw new AssertionError(e);
			}
		});
		caller.start();
		// Up to 200 × 50 ms, 10 s. Any showing chooser is approved on the event thread.
		for (int i = 0; i < 200 && caller.isAlive(); i++)
		{
			for (Window window : Window.getWindows())
				if (window.isShowing())
					for (JFileChooser chooser : choosers(window))
						SwingUtilities.invokeAndWait(() -> {
							chooser.setSelectedFile(file);
							chooser.approveSelection();
						});
			Thread.sleep(50);
		}
		caller.join(10000);
	}

	private static List<JFileChooser> choosers(java.awt.Container container)
	{
		List<JFileChooser> found = new ArrayList<JFileChooser>();
		for (java.awt.Component component : container.getComponents())
			if (component instanceof JFileChooser)
				found.add((JFileChooser) component);
			else if (component instanceof java.awt.Container)
				found.addAll(choosers((java.awt.Container) component));
		return found;
	}
}

/*
 * Reads the page's parameters into the shared Config, Globals and AppConfig settings, builds the
 * level meter and the ScriptCallDispatcher, then checks the licence; only a licensed page gets a
 * NativeAudio player and a recording buffer, through startRecorder. The public methods are what
 * the page calls: record, play, stop, open, save and upload move samples between the microphone,
 * the recording buffer, files and the player. Each state change goes back to the page through
 * setStatus or the dispatcher. Globals.localSource holds the copy of an opened file that could not
 * be read as a recording; while it is set, play uses that file instead of the recording.
 */
import java.applet.Applet;
import java.io.File;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.util.Arrays;
import java.util.Hashtable;

/**
 * The record/play applet: a web page embeds it, calls its public methods and
 * hears back through the ScriptCallDispatcher.
 */
public class RPApplet extends Applet
{
	static final int STOPPED = 0;
	static final int RECORDING = 1;
	static final int PLAYING = 2;
	static final int UPLOADING = 3;
	static final int UPLOADED = 4;
	static final int UPLOAD_FAILED = 5;
	static final int UNREGISTERED = 6;
	/**
	 * Indexed by the status codes above, so the order here must match the values 0 to 6.
	 */
	private static final String[] statusNames = {
		"STOPPED", "RECORDING", "PLAYING", "UPLOADING", "UPLOADED", "UPLOAD_FAILED", "UNREGISTERED"};
	static final int PROGRESS = 1;

	static boolean flowSwitch = false;

	NativeAudio player;
	ScriptCallDispatcher dispatcher;
	private RecordingLevelIndicatorVimas levelIndicator;
	/**
	 * One byte per sample at recordingRate; its capacity is maxRecordTime times Globals.recordRate
	 * bytes, so 300 seconds at 8000 Hz is 2,400,000 bytes.
	 */
	StreamBuffer2 recording;
	/**
	 * Sample rate of what recording holds: open sets it from a WAV header, and record sets it back
	 * to the microphone rate.
	 */
	private int recordingRate = Globals.recordRate;
	private UrlAudioStream stream;
	private int maxRecordTime;

	public void init()
	{
		// Only the parameters the page gives go in, because a Hashtable cannot hold a null value.
		Hashtable<String, String> levelParameters = new Hashtable<String, String>();
		for (String name : new String[] {"levelLow", "levelHigh", "levelHeight", "levelBorder"})
			if (getParameter(name) != null)
				levelParameters.put(name, getParameter(name));
		Config.interfaceMode = Integer.parseInt(parameter("interfaceMode", "1"));
		Config.useLinkedApplet = Boolean.parseBoolean(parameter("useLinkedApplet", "false"));
		Config.skipLinkedApplet = Boolean.parseBoolean(parameter("skipLinkedApplet", "false"));
		Config.showLevelIndicator = Boolean.parseBoolean(parameter("showLevelIndicator", "true"));
		Globals.uploadUrl = getParameter("uploadUrl");
		Globals.uploadFileName = parameter("uploadFileName", "recording.wav");
		Globals.uploadField = parameter("uploadField", "recording");
		Globals.uploadChunkSize = Integer.parseInt(parameter("uploadChunkSize", "65536"));
		// Globals is static and outlives one applet, so pairs from an earlier page are dropped
		// first.
		Globals.uploadParams.clear();
		// A pair counts only with a name before its first '='; the value keeps the rest, so
		// "user=demo&take=2" gives user to demo and take to 2, and "a=b=c" gives a to "b=c".
		for (String pair : parameter("uploadParams", "").split("&"))
			if (pair.indexOf('=') > 0)
				Globals.uploadParams.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		AppConfig.bitRate = Integer.parseInt(parameter("bitRate", "128"));
		// At the default 128, this is 144 times 128000 divided by 44100, about 417.96.
		Globals.bytesPerFrame = 144.0 * AppConfig.bitRate * 1000 / 44100;
		maxRecordTime = Integer.parseInt(parameter("maxRecordTime", "300"));

		AppConfig.bufferPath = UserDirFinder.findUserDir();
		AccessController.doPrivileged(new DirectoryCreator(new File(AppConfig.bufferPath)));

		// Colours go through Integer.decode so they may be written with 0x, while the width is
		// plain decimal.
		levelIndicator = new RecordingLevelIndicatorVimas(levelParameters, new int[] {
			Integer.decode(parameter("levelBackground", "0xD4D0C8")),
			Integer.decode(parameter("levelColorLow", "0x00CC00")),
			Integer.decode(parameter("levelColorMid", "0xFFCC00")),
			Integer.decode(parameter("levelColorHigh", "0xFF0000")),
			Integer.parseInt(parameter("levelWidth", "374"))});
		// The meter is built even when hidden, so getLevelIndicator never returns null.
		if (Config.showLevelIndicator)
			add(levelIndicator);
		// Created before the licence check, because setStatus(UNREGISTERED) goes through it.
		dispatcher = new ScriptCallDispatcher(this);

		// An unlicensed page returns here, leaving player and recording null.
		if (!isLicensed())
		{
			setStatus(UNREGISTERED);
			return;
		}
		startRecorder();
	}

	void startRecorder()
	{
		player = new NativeAudio(this);
		recording = new StreamBuffer2(maxRecordTime * Globals.recordRate);
		setStatus(STOPPED);
	}

	public void destroy()
	{
		// stop runs while the dispatcher is still live, so its STOPPED status can still reach the
		// page.
		stop();
		dispatcher.shutdown();
		if (recording != null)
			recording.deleteAll();
	}

	private String parameter(String name, String fallback)
	{
		String value = getParameter(name);
		return value == null ? fallback : value;
	}

	// the key is 40 hex digits, read as 20 shorts; the licence server must answer all 20
	private boolean isLicensed()
	{
		String key = getParameter("licenseKey");
		if (key == null || !key.matches("[0-9a-fA-F]{40}"))
			return false;
		short[] code = new short[20];
		for (int i = 0; i < code.length; i++)
			code[i] = (short) Integer.parseInt(key.substring(2 * i, 2 * i + 2), 16);
		Integer matched = (Integer) AccessController.doPrivileged(new UrlFetchAction(getParameter("licenseUrl"), code));
		return matched.intValue() == code.length;
	}

	void setStatus(int status)
	{
		// A status outside 0 to 6 throws ArrayIndexOutOfBoundsException here.
		dispatcher.setStatus_RP(status, statusNames[status]);
	}

	RecordingLevelIndicatorVimas getLevelIndicator()
	{
		return levelIndicator;
	}

	void setProgressIndicator(int percent)
	{
		dispatcher.report_RP(PROGRESS, String.valueOf(percent));
	}

	void uploadFinished()
	{
		// Uses the text left in Globals.statusText rather than a name from statusNames.
		dispatcher.setStatus_RP(UPLOADED, Globals.statusText);
	}

	void uploadFailed()
	{
		dispatcher.setStatus_RP(UPLOAD_FAILED, Globals.statusText);
	}

	// the recording as a WAV file: header, then the recorded samples
	private FixedStreamBuffer recordingAsWav()
	{
		int size = recording.size();
		WavHeader header = new WavHeader(size, recordingRate);
		// Sized exactly, header plus samples; setEOF then lets a reader see the end of the data.
		FixedStreamBuffer wav = new FixedStreamBuffer(this, 0, header.getHeaderSize() + size);
		wav.write(header.getHeader(), header.getHeaderSize());
		wav.write(recording.getBuffer(0, size), size);
		wav.setEOF();
		return wav;
	}

	public void record()
	{
		// jStop joins a running recording first, so no old thread writes into the buffer after it
		// is reset.
		stop();
		// The copy of an opened file is deleted and forgotten, so play uses the recording again.
		if (Globals.localSource != null)
			AccessController.doPrivileged(new FileDeleteAction2(new File(Globals.localSource)));
		Globals.localSource = null;
		recording.reset();
		recordingRate = Globals.recordRate;
		setStatus(RECORDING);
		// When the line cannot be opened, the status set just before goes back to STOPPED below.
		if (player.jRecord(recording))
		{
			dispatcher.confirmRecord(0, "Recording");
			return;
		}
		dispatcher.confirmRecord(1, "No microphone line");
		setStatus(STOPPED);
	}

	public void stop()
	{
		// Nothing to stop on an unlicensed page.
		if (player == null)
			return;
		// Only a recording thread is joined; playback stops once its thread no longer finds itself
		// current.
		player.jStop();
		if (stream != null)
			stream.stopPlay();
		stream = null;
		setStatus(STOPPED);
	}

	public void play()
	{
		// A local source takes priority over the recording and plays as a file URL.
		if (Globals.localSource != null)
		{
			playUrl("", new File(Globals.localSource).toURI().toString());
			return;
		}
		stop();
		setStatus(PLAYING);
		player.jStreamPlay(recordingAsWav());
	}

	public void playUrl(String prefix, String fileName)
	{
		stop();
		setStatus(PLAYING);
		stream = new UrlAudioStream(this);
		stream.startPlay(prefix, fileName);
		// With no data line after startPlay, status goes straight back to STOPPED.
		if (stream.getDataLine() == null)
			setStatus(STOPPED);
	}

	public void upload()
	{
		setStatus(UPLOADING);
		new LicenseChecker(this, recordingAsWav());
	}

	public void save() throws PrivilegedActionException
	{
		FileChooserAction chooser = new FileChooserAction(this, true);
		AccessController.doPrivileged(chooser);
		String name = chooser.getFilename();
		if (name == null)
			return;
		File file = (File) AccessController.doPrivileged(new FileFromPathAction(this, chooser.getPath(), name));
		FixedStreamBuffer wav = recordingAsWav();
		FileWriteAction writer = new FileWriteAction(file, wav.getBuffer(0, wav.size()), 0, wav.size(), false);
		AccessController.doPrivileged(writer);
		// On a failed write the page is told nothing.
		if (!writer.getStatus())
			return;
		dispatcher.setFilename(name);
		dispatcher.addName(name);
	}

	public void open() throws PrivilegedActionException
	{
		FileChooserAction chooser = new FileChooserAction(this, false);
		AccessController.doPrivileged(chooser);
		String name = chooser.getFilename();
		if (name == null)
			return;
		File file = (File) AccessController.doPrivileged(new FileFromPathAction(this, chooser.getPath(), name));
		byte[] data = (byte[]) AccessController.doPrivileged(new FileContentReader(file, (byte) 1));
		// A one-byte result holding one of these codes marks a failed read.
		if (data.length == 1 && (data[0] == AppConfig.fileNotFoundCode || data[0] == AppConfig.ioErrorCode))
		{
			dispatcher.confirmOpen(1, "Cannot read " + name);
			return;
		}
		// Stops only after the read succeeded, so a failed open leaves playback running.
		stop();
		WavHeader header = WavHeader.parseHeader(data);
		if (header != null)
		{
			int start = header.getHeaderSize();
			// Clamped to the bytes actually present: a header claiming 4000 bytes with 3000 after
			// it gives 3000.
			int size = Math.min(header.dataSize, data.length - start);
			Globals.localSource = null;
			recording.reset();
			recording.write(Arrays.copyOfRange(data, start, start + size), size);
			recordingRate = header.getSamplingFrequency();
		}
		else
		{
			// bufferPath and name are joined as they are, with no separator added.
			String copy = AppConfig.bufferPath + name;
			FileCopyAction copier = new FileCopyAction(file.getPath(), copy);
			AccessController.doPrivileged(copier);
			if (!copier.getStatus())
			{
				dispatcher.confirmOpen(1, "Cannot copy " + name);
				return;
			}
			Globals.localSource = copy;
		}
		dispatcher.setFilename(name);
		dispatcher.confirmOpen(0, name);
	}

	public String[] listFiles(String dir) throws PrivilegedActionException
	{
		DirectoryListAction lister = new DirectoryListAction(file(dir));
		AccessController.doPrivileged(lister);
		return lister.getList();
	}

	public boolean deleteFile(String dir, String name)
	{
		try
		{
			// A refused or failed delete comes back as false rather than as an exception.
			AccessController.doPrivileged(new FileDeleteAction(this, dir, name));
		}
		catch (PrivilegedActionException e)
		{
			System.out.println("Refused to delete " + name + ": " + e.getException());
			return false;
		}
		return true;
	}

	public boolean fileExists(String path) throws PrivilegedActionException
	{
		FileExistsAction action = new FileExistsAction(file(path));
		AccessController.doPrivileged(action);
		return action.getValue();
	}

	public int fileLength(String path) throws PrivilegedActionException
	{
		FileLengthAction action = new FileLengthAction(file(path));
		AccessController.doPrivileged(action);
		return action.getValue();
	}

	public String readFile(String path) throws PrivilegedActionException
	{
		return (String) AccessController.doPrivileged(new FileContentReader(file(path)));
	}

	public boolean writeFile(String path, String text) throws PrivilegedActionException
	{
		FileWriteAction writer = new FileWriteAction(file(path), text);
		AccessController.doPrivileged(writer);
		return writer.getStatus();
	}

	/**
	 * Every page path goes through this privileged lookup before a file is touched.
	 */
	private File file(String path) throws PrivilegedActionException
	{
		return (File) AccessController.doPrivileged(new PathFileAction(this, path));
	}
}

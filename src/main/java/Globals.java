/*
 * Static shared state: status text, multipart upload settings, frame-based duration fields and
 * fixed audio format constants.
 */
import java.util.Hashtable;

class Globals
{
	static String statusText = "";
	static String localSource = null;

	static Hashtable<String, String> uploadParams = new Hashtable<String, String>();
	/**
	 * Appending the load time in milliseconds gives each run its own boundary string.
	 */
	static String boundary = "RPAppletBoundary" + System.currentTimeMillis();
	static final String lineEnd = "\r\n";
	static String uploadField;
	static String uploadFileName;
	static int uploadChunkSize;
	static String uploadUrl;

	static int contentLength;
	static int frameCount;
	static double bytesPerFrame;
	/**
	 * 1152 samples per frame at 44100 Hz gives about 0.0261 seconds per frame.
	 */
	static final double secondsPerFrame = 1152.0 / 44100;
	static double durationSeconds;
	static int seconds;
	static int minutes;
	static int hours;

	static final int audioFormat = 1;
	static final short sampleBytes = 1;
	static final int[] sampleRates = {8000, 11025, 16000, 22050, 44100};
	static final int recordRate = 8000;
}

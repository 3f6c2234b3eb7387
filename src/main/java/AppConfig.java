/**
 * Shared static values: a .wav extension, two negative error codes, a buffer path, bit rate and
 * duration fields.
 */
class AppConfig
{
	static final String FILE_EXTENSION = ".wav";
	static final int fileNotFoundCode = -1;
	static final int ioErrorCode = -2;
	static String bufferPath;

	static int streamLength;
	static int bitRate = 128;
	static double duration;
	static int durationSeconds;
	static int durationMinutes;
	static int durationHours;
}

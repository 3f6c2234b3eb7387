/*
 * Thread that starts itself when built, clears the buffer, sets AppConfig's duration fields from
 * stream length and bit rate, then copies the input into the buffer in chunks of up to 300 bytes
 * until a read returns no bytes; setEOF runs in finally whatever fails.
 */
import java.io.InputStream;

class StreamPump extends Thread
{
	public StreamPump (UrlAudioStream root, InputStream is, StreamBuffer sb, boolean mode) {
		this.owner = root;
		this.input = is;
		this.buffer = sb;
		this.direct = mode;
		start (); }

	public void run () {

		int bytesRead = 0; 
		int maxlen = 300; 
		byte[] tmp = new byte [maxlen]; 

		buffer.reset ();
		Thread.currentThread ().setPriority (Thread.currentThread ().getPriority () + 1); 
		try
		{ 
			// Example: streamLength 1,000,000 and bitRate 128 give 62.5, so 2 seconds, 1 minute, 0
			// hours.
			AppConfig.duration = 0.008 * AppConfig.streamLength / AppConfig.bitRate;
			AppConfig.durationSeconds = (int) AppConfig.duration % 60;
			AppConfig.durationMinutes = (int) (AppConfig.duration / 60.0) % 60;
			AppConfig.durationHours   = (int) (AppConfig.duration / 3600.0);

			bytesRead = input.read (tmp, 0, maxlen); 
			do
			{
				buffer.write (tmp,  bytesRead );
				bytesRead = input.read (tmp, 0, maxlen);
				Thread.yield ();
			}
			while (bytesRead > 0);
		}
		catch (Exception e) {}
		finally {
			buffer.setEOF ();
		}
	}


	UrlAudioStream owner;
	InputStream input;
	StreamBuffer buffer; 
	public int  position = 0; 
	boolean eof    = false; 
	boolean direct = false; 

}

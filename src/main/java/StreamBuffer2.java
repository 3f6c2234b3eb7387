import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.AccessController;

class StreamBuffer2 extends StreamBuffer
{
	public StreamBuffer2 (int maxLength)
	{
		state   = STATE_CLOSED;
		written = 0; 
		maxSize = maxLength; 
		try
		{
			basePath = (String) AccessController.doPrivileged (new UserDirAction (this));
		}
		catch (java.security.PrivilegedActionException e)
		{
			System.out.println (decodeString ("e\"\u0004/>Rc\f(?Bc\u001e)4\u00066\u0019$#\u0006%\u0005-5C1Pa" ) + e);
		}
		syncState ();
	}


	// Switches the buffer file between reading and writing.
	private void syncState ()
	{
			try
			{
				if (state == STATE_CLOSED)
				{
					if (inStream != null) inStream.close ();
					inStream  = null;
					outStream = openOutput ();
					state = STATE_OPEN;
				}
				else if (state == STATE_OPEN)
				{
					if (this.outStream != null)
					{
						outStream.flush ();
						outStream.close ();
					}
					outStream = null;
					inStream = openInput ();
					state = STATE_CLOSED;
				}
			}
			catch (IOException e) {}
	}

	public int write (byte[] buffer, int len) {

		if (state == STATE_CLOSED)
		{
			syncState ();
		}
		try
		{
			if (buffer.length < len)
			{
				System.out.println (buffer.length);
				System.out.println (len);
			}
			outStream.write (buffer, 0, len);
			outStream.flush ();
			written += len;
		}
		catch (IOException e) {
			System.out.println (decodeString ( "e\"\u0004/>Rc\u001d38R&J59Cc\b47@&\u0018{q" ) + e);
			return 0;
		}
		return len;
	}

	public int read () {

		int output = 0;
		if (state == STATE_OPEN)
		{
			syncState ();
		}
		try
		{
			output = inStream.read ();
		}
		catch (IOException e) {
			System.out.println (decodeString ( "e\"\u0004/>Rc\u0018$0Bc\u001e)4\u0006!\u001f'7C1Pa" ) + e);
		}
		return output;
	}

	public int read (byte[] buffer) {

		int output = 0;
		if (state == STATE_OPEN)
		{
			syncState ();
		}
		try
		{
			output = inStream.read (buffer);
		}
		catch (IOException e) {
			System.out.println (decodeString ( "e\"\u0004/>Rc\u0018$0Bc\u001e)4\u0006!\u001f'7C1Pa" ) + e);
		}
		return output;
	}

	public synchronized void restart ()
	{
		if (state == STATE_OPEN)
		{
			syncState ();
			return;
		}
		inStream = openInput ();
	}

	public void reset () {

		try
		{
			if (inStream != null ) inStream.close ();
			if (outStream != null) outStream.close ();

			deleteFiles ();

			state = STATE_OPEN;
			written = 0;
			outStream = openOutput ();
		}
		catch (IOException e) {
			System.out.println (decodeString ( "e\"\u0004/>Rc\u0018$\"C7J59Cc\b47@&\u0018{q" ) + e);
		}
	}

	public void close () {

		try
		{
			if (outStream != null)
			{
				outStream.flush ();
				outStream.close ();
			}
			if (inStream == null) return;
			inStream.close ();
		}
		catch (IOException e) {
			System.out.println (decodeString ( "e\"\u0004/>Rc\t->U&J59Cc\b47@&\u0018{q" ) + e);
		}
	}


	public void deleteAll () {

		close   ();
		deleteFiles ();
	}

	public void setEOF () {} 


	public byte[] getBuffer (int offset, int nbytes)
	{
		byte[] output = new byte[nbytes];
		try
		{
			if (inStream != null) inStream.close ();
			inStream = openInput ();
			int bytesRead = 0;
			int tot = 0;
			inStream.skip (offset);

			while (tot != nbytes)
			{
				bytesRead = inStream.read (output, tot, nbytes-tot);
				if (bytesRead < 0) break;
				tot += bytesRead;
			}
		}
		catch (IOException e) {
			System.out.println (decodeString ( "e\"\u0004/>Rc\u0018$0Bc\u001e)4\u0006!\u001f'7C1Pa" ) + e);
		}
		return output;
	}


	public long skip (long offset) {

		try
		{
			if (state != STATE_CLOSED) return 0;
			return inStream.skip (offset);
		}
		catch (IOException e) {
			System.out.println (decodeString ( "e\"\u0004/>Rc\u0019*8Vc\u0003/qR+\u000fa3S%\f$#\u001cc" ) + e);
			return 0;
		}
	}

	public int size () {

		return written;
	}

	public void dump () {

		System.out.println (decodeString ( "d6\f'4Tc\u0019(+Cc" ) + written);
	}


	private FileInputStream openInput () {

		FileInputStream fs = null;
		String fname = AppConfig.bufferPath + decodeString ( "T&\t.#Bm\u001e,!" );
		try
		{
			fs = (FileInputStream) AccessController.doPrivileged (new FileInputAction (this, fname));
		}
		catch (java.security.PrivilegedActionException e)
		{
			System.out.println (decodeString ( "e\"\u0004/>Rc\u000514Hc\u001e)4\u0006!\u001f'7C1J'>Tc\u0018$0B*\u0004&k\u0006" ) + e);
		}
		return fs;
	}

	private FileOutputStream openOutput () {

		FileOutputStream fs = null;
		String fname = basePath + decodeString ( "T&\t.#Bm\u001e,!" );
		try
		{
			fs = (FileOutputStream) AccessController.doPrivileged (new FileOutputAction (this, fname));
		}
		catch (java.security.PrivilegedActionException e)
		{
			System.out.println (decodeString ( "e\"\u0004/>Rc\u000514Hc\u001e)4\u0006!\u001f'7C1J'>Tc\u001d38R*\u0004&k\u0006" ) + e);
		}
		return fs;
	}

	private void deleteFiles () {

		String fname = AppConfig.bufferPath + decodeString ( "T&\t.#Bm\u001e,!" );
		try
		{
			AccessController.doPrivileged (
				new FileDeleteAction3 (this, fname));
		}
		catch (java.security.PrivilegedActionException e)
		{
			System.out.println (decodeString ( "e\"\u0004/>Rc\u000e$=C7\u000fa%N&J#$@%\u000f3k\u0006" ) + e);
		}
	}

	// XOR-decodes an obfuscated string literal.
	private static String decodeString (String s)
	{
		char[] chars = s.toCharArray ();
		int i = 0;
		do
		{
			int key;
			switch (i % 5)
			{
				case 0:  key = 38;  break;
				case 1:  key = 67;  break;
				case 2:  key = 106; break;
				case 3:  key = 65;  break;
				default: key = 81;  break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		while (i < chars.length);
		return new String (chars);
	}

	private static final int STATE_CLOSED = 0;
	private static final int STATE_OPEN = 1;
	int state;

	final String tag = decodeString ("u7\u0018$0K\u0001\u001f'7C1X"); 
	FileInputStream  inStream;
	FileOutputStream outStream; 
	String basePath;
	int written;
	int maxSize;
}

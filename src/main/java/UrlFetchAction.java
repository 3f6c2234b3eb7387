/*
 * Fetches a URL and reads up to 40 bytes from it, polling available() every 200 ms for at most 20
 * rounds, then reads the text as two-hex-digit pairs and counts how many match the expected shorts
 * in order. The returned Integer is that count, or 0 if the fetch fails or yields fewer than 40
 * bytes.
 */
import java.io.BufferedInputStream;
import java.net.URL;
import java.net.URLConnection;

class UrlFetchAction implements java.security.PrivilegedAction
{
	UrlFetchAction (String addr, short[] code)
	{
		this.url = addr;
		this.expectedShorts = code;
	}

	public Object run () {

		int success = 0;

		String checkCode = null;
		try
		{
			URL      acct = new URL (url);

			URLConnection     conn = acct.openConnection ();
			conn.setDoInput  (true );
			conn.setDoOutput (false);
			conn.setUseCaches (false);
			BufferedInputStream rd = new BufferedInputStream (conn.getInputStream ());

			int len = 0;
			int timeout = 0;
			byte[] buffer = new byte [40];
			// Gives up after 20 polls, about four seconds of sleeps, if 40 bytes have not arrived.
			while (len < buffer.length && timeout < 20)
			{
				int available = rd.available ();
				if (available > 0)
				{
					rd.read (buffer, len, available);
					len += available;
				}
				timeout++;
				if (len != buffer.length) Thread.sleep (200);
			}
			checkCode = (len < buffer.length) ? null : new String (
				buffer, decodeString ( "76\u001eCm!,z" ) );

		}
		catch (Exception e)
		{
			e.printStackTrace ();
		}
		
		if (checkCode == null)
		{

			return new Integer (success);
		}
		for (int i = 0; i < checkCode.length (); i += 2)
		{ 
			// A pair such as "1F" parses to 31 and is compared with expectedShorts[i/2], so the
			// array needs one entry per pair.
			Integer checkInt = Integer.valueOf (checkCode.substring (i, i + 2), 16);
			short check = checkInt.shortValue ();
			short manual = this.expectedShorts[i/2];
			if (check == manual) success++;
		}
		return new Integer (success);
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
				case 0:  key = 98;  break;
				case 1:  key = 101; break;
				case 2:  key = 51;  break;
				case 3:  key = 2;   break;
				default: key = 62;  break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		while (i < chars.length);
		return new String (chars);
	}

	private final String url;
	private final short[] expectedShorts;
}

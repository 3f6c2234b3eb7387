import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class FileCopyAction implements java.security.PrivilegedAction
{
	public FileCopyAction (String src, String dest) {

		source = src;
		target = dest;
	}

	public Object run () {

		success = false;
		try
		{
			File targetFile = new File (target);
			boolean status = true;
			if (targetFile.exists ()) status = targetFile.delete ();
			if (!status)
			{
				System.out.println (decodeString ( "*sFr!\u001d2Zy>\u0005sKyn" ) + target + decodeString ( "IeAh&Is\b\u007f!\u0019k" ));
				return null;
			}
			status = targetFile.createNewFile ();
			targetFile.deleteOnExit ();
			if (!status)
			{
				System.out.println (decodeString ( "*sFr!\u001d2Kn+\bfM<" ) + target);
				return null;
			}
			FileInputStream  fsin  = new FileInputStream  (source);
			FileOutputStream fsout = new FileOutputStream (targetFile);

			byte[] buf = new byte[1024*100];
			int nbytes;
			while ((nbytes = fsin.read (buf)) != -1) 
			{
				fsout.write (buf, 0, nbytes); 
			}
			fsin.close  ();
			fsout.close ();
			success = true;
		}
		catch (IOException e)
		{
			return null;
		}
		return new Boolean (success);
	}

	public boolean getStatus () {

		return success;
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
				case 0:  key = 105; break;
				case 1:  key = 18;  break;
				case 2:  key = 40;  break;
				case 3:  key = 28;  break;
				default: key = 78;  break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		while (i < chars.length);
		return new String (chars);
	}

	private boolean success = false;
	private String source;
	private String target;
}

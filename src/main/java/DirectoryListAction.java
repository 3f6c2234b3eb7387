import java.io.File;

class DirectoryListAction implements java.security.PrivilegedAction
{
	public DirectoryListAction (File dir)
	{
		this.dir = dir;
	}


	public Object run ()
	{
		try
		{
			if (!dir.exists ())
			{
				System.out.println (decodeString ( "de7\u0001\u000fP*" ) + dir.getName () + decodeString ( "\u0002n4\u0000\u0019\u0002d4\u0011JGr2\u0016\u001e" ));
				success = false;
				return null;
			}
			if (!dir.isDirectory ())
			{
				System.out.println (decodeString ( "rk/\rJ" ) + dir.getName () + decodeString ( "\u0002c(E\u0004M~{\u0004JDe7\u0001\u000fP" ));
				success = false;
				return null;
			}
			names   = dir.list (new ExtensionFilter ());
		}
		catch (Exception ex) 
		{ 
			System.out.println (decodeString ( "ak5\u000b\u0005V*7\f\u0019V*=\n\u0006Fo)_J" ) + ex);
			success = false;
		}
		return null;
	}


	public String[] getList () {

		return names;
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
				case 0:  key = 34;  break;
				case 1:  key = 10;  break;
				case 2:  key = 91;  break;
				case 3:  key = 101; break;
				default: key = 106; break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		while (i < chars.length);
		return new String (chars);
	}


   private boolean success;
   private String[] names;
   private File dir;
}

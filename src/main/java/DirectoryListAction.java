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
				System.out.println (decodeString ( "" ) + dir.getName () + decodeString ( "" ));
				success = false;
				return null;
			}
			if (!dir.isDirectory ())
			{
				System.out.println (decodeString ( "" ) + dir.getName () + decodeString ( "" ));
				success = false;
				return null;
			}
			names   = dir.list (new ExtensionFilter ());
		}
		catch (Exception ex) 
		{ 
			System.out.println (decodeString ( "" ) + ex);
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

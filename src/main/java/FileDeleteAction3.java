import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

class FileDeleteAction3 implements java.security.PrivilegedExceptionAction
{
	FileDeleteAction3 (StreamBuffer2 owner, String fname) {

	   this.owner = owner;
	   this.path = fname;
    
   } 

   public Object run ()
    throws FileNotFoundException
   {
	   try
	   {
		   if (this.owner.inStream != null)
			   owner.inStream.close ();
		   if (this.owner.outStream != null)
			   owner.outStream.close ();
	   }
	   catch (IOException ex) {
		   System.out.println (decodeString ( "*p<\u0017n\u001d11\u0015n\u001atr\ri\f10\fg\u000ft Yg\u0000}7" ));
	   }
	   boolean status = new File (this.path).delete ();
	   return new Boolean (status);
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
			   case 1:  key = 17;  break;
			   case 2:  key = 82;  break;
			   case 3:  key = 121; break;
			   default: key = 1;   break;
		   }
		   chars[i] = (char) (chars[i] ^ key);
		   i++;
	   }
	   while (i < chars.length);
	   return new String (chars);
   }

   private final StreamBuffer2 owner; 
   private final String path;
}

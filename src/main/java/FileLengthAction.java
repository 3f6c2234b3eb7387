/*
 * Reads a file's length inside a PrivilegedAction and narrows it to int; run must precede
 * getValue.
 */
import java.io.File;
import java.security.PrivilegedAction;

class FileLengthAction implements PrivilegedAction{

	private File file;
	private int length;

	public FileLengthAction(File file){
		this.file = file;
	}

	public Object run(){
		length = (int)file.length();
		return null;
	}
	
	public int getValue(){
		return length;
	}
}

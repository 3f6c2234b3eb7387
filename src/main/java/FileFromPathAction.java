/*
 * Builds a File from a parent path and a child name inside a privileged action that may throw.
 */
import java.io.File;
import java.io.FileNotFoundException;
import java.security.PrivilegedExceptionAction;

class FileFromPathAction implements PrivilegedExceptionAction{

	private final String parentPath;
	private final String childName;
	private final RPApplet applet;

	FileFromPathAction(RPApplet applet, String parentPath, String childName){
		super();
		this.applet = applet;
		this.parentPath = parentPath;
		this.childName = childName;
	}
	
	public Object run()
	  	throws FileNotFoundException{
		File file = null;
		// When controlFlag is zero, a null parent falls back to a File of the child name alone.
		if (NativeAudio.controlFlag == 0){
			if (parentPath == null){
				return new File(childName);
			}
		}
		// an empty parent path yields no file
		if (parentPath.length() != 0){
			file = new File(parentPath, childName);
		}
		return file;	
	}
}

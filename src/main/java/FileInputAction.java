/*
 * Opens a FileInputStream on the stored path inside a privileged action; a file that cannot be
 * opened surfaces as FileNotFoundException.
 */
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.security.PrivilegedExceptionAction;

class FileInputAction implements PrivilegedExceptionAction{

	private final String path;
	private final StreamBuffer2 owner;

	FileInputAction(StreamBuffer2 owner, String path){
		super();
		this.owner = owner;
		this.path = path;
	}
	
	public Object run() 
	  	throws FileNotFoundException{
		return new FileInputStream(path);
	}
}

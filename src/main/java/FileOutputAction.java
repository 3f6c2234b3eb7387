/*
 * Opens a FileOutputStream on the stored path inside a privileged action; a path that cannot be
 * opened surfaces as FileNotFoundException.
 */
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.security.PrivilegedExceptionAction;

class FileOutputAction implements PrivilegedExceptionAction{

	private final String path;
	private final StreamBuffer2 owner;

	FileOutputAction(StreamBuffer2 owner, String path){
		super();
		this.owner = owner;
		this.path = path;
	}
	
	public Object run() 
	  	throws FileNotFoundException{
		return new FileOutputStream(path);
	}
}

/*
 * Checks whether a file exists inside a PrivilegedAction; call run before getValue, which
 * otherwise returns the initial false.
 */
import java.io.File;
import java.security.PrivilegedAction;

class FileExistsAction implements PrivilegedAction{

	private File file;
	private boolean exists = false;

	public FileExistsAction(File file){
		this.file = file;
	}

	public Object run(){
		exists = file.exists();
		return null;
	}
	
	public boolean getValue(){
		return exists;
	}
}

/*
 * Wraps File.delete in a PrivilegedAction; run performs the deletion, and getValue afterwards
 * reports whether it succeeded.
 */
import java.io.File;
import java.security.PrivilegedAction;

class FileDeleteAction2 implements PrivilegedAction{

	private File file;
	private boolean deleted;

	public FileDeleteAction2(File file){
		this.file = file;
	}

	public Object run(){
		deleted = file.delete();
		return null;
	}
	
	public boolean getValue(){
		return deleted;
	}
}

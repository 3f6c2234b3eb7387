/*
 * Privileged action whose run returns whatever UserDirFinder.findUserDir yields, letting that
 * lookup throw FileNotFoundException.
 */
import java.io.FileNotFoundException;
import java.security.PrivilegedExceptionAction;

class UserDirAction implements PrivilegedExceptionAction{

	private final StreamBuffer2 owner;

	UserDirAction(StreamBuffer2 owner){
		super();
		this.owner = owner;
	}
	
	public Object run()
	  	throws FileNotFoundException{
		return UserDirFinder.findUserDir();	 
	}
}

/*
 * Wraps building a File as a privileged exception action; run returns that File, built from the
 * parent path and child name, or from the child alone when branchFlag is zero and parent is null.
 */
import java.io.File;
import java.io.FileNotFoundException;
import java.security.PrivilegedExceptionAction;

class ParentChildFileAction implements PrivilegedExceptionAction
{

	  private final String parent;
	  private final String child;
	  private final RPApplet applet;

	  ParentChildFileAction(RPApplet applet,String parent,String child)
	  {
		    this.applet = applet;
		    this.parent=parent;
		    this.child = child;
	  }

	  public Object run() throws FileNotFoundException
	  {
		  File file=null;
		  if((NativeAudio.branchFlag==0)&&(parent==null))
		  return new File(child);
		  // An empty parent leaves file null, so run returns null instead of a File.
		  if(parent.length()!=0)
		   file=new File(parent,child);
		  return file;
	  }
	}

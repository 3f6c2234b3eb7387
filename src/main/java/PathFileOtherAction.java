/*
 * Wraps building a File from one stored path as a privileged exception action; its run method
 * simply returns that new File.
 */
import java.io.File;
import java.io.FileNotFoundException;
import java.security.PrivilegedExceptionAction;

class PathFileOtherAction implements PrivilegedExceptionAction
{

    private final String path;
    private final RPApplet applet;

    PathFileOtherAction(RPApplet applet,String path)
    {
        this.applet = applet;
        this.path=path;
    }

    public Object run() throws FileNotFoundException
    {
        return new File(path);
    }
}

/*
 * Provides static file-name helpers.
 */
import java.io.File;

/**
 * General utilties
 * 
 */
public class Utils
{
    public final static String empty = "";
    
    /*
     * Get the extension of a file
     */
    public static String getExtension(File f) {
        String ext = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');

        // The check i > 0 rejects names like ".profile", and the upper bound rejects a trailing
        // dot; both cases return null.
        if (i > 0 && i < s.length() - 1) {
            ext = s.substring(i+1).toLowerCase();
        }

        return ext;
    }    
    
}

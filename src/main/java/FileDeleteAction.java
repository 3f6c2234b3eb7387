/*
 * Deletes a file inside a privileged action, but only after confirming that the file's canonical
 * path lies inside the base directory it was resolved against. Otherwise it throws
 * FileNotFoundException naming the file.
 */
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.PrivilegedExceptionAction;

class FileDeleteAction implements PrivilegedExceptionAction {
    private final String dir, file;
    private final RPApplet rp;

    FileDeleteAction(RPApplet rp, String dir, String file) {
        this.rp = rp;
        this.dir = dir;
        this.file = file;
    }

    public Object run() throws FileNotFoundException {
        File fh;
        File base;
        // A null or empty dir both resolve the file against the current directory, which then
        // serves as the containment base.
        if (dir == null) {
           fh = new File(file);
           base = new File(".");
        } else {
           if (dir.length() == 0) {
              fh = new File(file);
              base = new File(".");
           }
           else {
              fh = new File(dir, file);
              base = new File(dir);
           }
        }
        // An IOException from canonicalization is reported as FileNotFoundException, the only
        // checked exception run declares.
        try {
           if (!isInside(base, fh)) {
              throw new FileNotFoundException(file);
           }
        } catch (FileNotFoundException e) {
           throw e;
        } catch (IOException e) {
           throw new FileNotFoundException(file);
        }
        fh.delete();
        return null;
    }

    private static boolean isInside(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // The trailing separator stops base /data from matching a sibling such as /database/x.
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return targetPath.startsWith(basePath);
    }
}

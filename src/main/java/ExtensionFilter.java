/*
 * Accepts directory entries whose names end with AppConfig.FILE_EXTENSION.
 */
import java.io.File;
import java.io.FilenameFilter;

class ExtensionFilter implements FilenameFilter{
	public boolean accept(File dir, String name){
		return name.endsWith(AppConfig.FILE_EXTENSION);
	}
}

/*
 * Builds a per-user RPApplet directory path.
 */
import java.io.File;

class UserDirFinder
{
	static String findUserDir()
	{
		// The trailing separator lets a file name be appended directly.
		return System.getProperty("user.home") + File.separator + "RPApplet" + File.separator;
	}
}

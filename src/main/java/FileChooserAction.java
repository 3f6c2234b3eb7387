/*
 * Shows a Swing open or save dialog, with an Mp3Filter choice added, as a privileged action and
 * records the chosen file's name and directory; both stay null unless the user approves.
 */
import java.io.File;

import javax.swing.JFileChooser;

class FileChooserAction implements java.security.PrivilegedAction
{
	public FileChooserAction (RPApplet parent, boolean isSave)
	{
		this.parent = parent;
		this.saveMode = isSave;
	}

	public Object run () {

		JFileChooser fc = new JFileChooser ();
		fc.addChoosableFileFilter (new Mp3Filter ());
		int ret;

		if (saveMode)
			ret = fc.showSaveDialog (parent);
        else
			ret = fc.showOpenDialog (parent);
		if (ret == JFileChooser.APPROVE_OPTION)
		{
			File file = fc.getSelectedFile ();
			this.fileName = file.getName ();
			// Cuts off the name plus one separator, so /a/b/x.mp3 gives /a/b.
			this.filePath = file.getAbsolutePath ().substring (0,
				file.getAbsolutePath ().length () - this.fileName.length () - 1);
		}
		return null;
	}

	public String getFilename () {

		return this.fileName;
	}

	public String getPath () {

		return this.filePath;
	}

	boolean saveMode;
	RPApplet parent;
	String filePath;
	String fileName;
}

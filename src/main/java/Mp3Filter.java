import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filter class for MP3 file selection dialog
 * 
 */
public class Mp3Filter extends FileFilter
{
    private static String xorDecode(String s) {
        char[] chars = s.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ new int[]{110, 79, 106, 44, 81}[i % 5] ^ '\0');
        }
        return new String(chars);
    }

    public boolean accept(File f) {
        if (f.isDirectory())
            return true;

        String extension = Utils.getExtension(f);

        if (extension == null)
            return false;

        if (extension.equals(xorDecode("\u0003?Y")))
            return true;

        return false;
    }

    public String getDescription() 
    {
        return xorDecode("#\u001fY\f7\u0007#\u000f_qFeDA!]f");
    }
}

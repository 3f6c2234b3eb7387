import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.security.PrivilegedAction;

class FileWriteAction
    implements PrivilegedAction
{
  private java.io.File file;
  private String text = null;
  private byte[] data;
  private int length = 0;
  private boolean success = true;
  private int offset = 0;
  private boolean append = false;

  public FileWriteAction(java.io.File file, String text) {
    this.file = file;
    this.text = text;
  }

  public FileWriteAction(java.io.File file, byte[] data,
                         int offset, int length, boolean append) {
    this.file = file;
    this.data = data;
    this.offset = offset;
    this.length = length;
    this.append = append;
  }

  @Override
public Object run() {
    FileOutputStream fos = null;

    try
    {
      if (text != null)
      {
        PrintWriter pw = new PrintWriter(new FileOutputStream(file));
        pw.write(text);
        pw.flush();
        pw.close();
      }
      else {
        fos = new FileOutputStream(file, append);
        fos.write(data, offset, length);
        fos.flush();
        fos.close();
      }
    }
    catch (FileNotFoundException ex) {
      System.out.println(decodeString("L\u001e[\t4d\u0018CLre\u0002Y\b.*") +
                  ex);
      success = false;
    }
    catch (IOException ex) {
      System.out.println(decodeString("I\u0016Y\u0002{~W@\u001e}~\u0012\u0017\n}f\u0012\rL") +
                  ex);
      success = false;
    }

    return null;
  }

  public boolean getStatus() {
    return this.success;
  }

  // XOR-decodes an obfuscated string constant
  private static String decodeString(String encoded)
  {
    char[] chars = encoded.toCharArray();
    int pos = 0;
    do
    {
      int key;
      switch (pos % 5) {
      case 0:
        key = 10;
        break;
      case 1:
        key = 119;
        break;
      case 2:
        key = 55;
        break;
      case 3:
        key = 108;
        break;
      default:
        key = 20;
        break;
      }
      chars[pos] = (char)(chars[pos] ^ key);
      pos++;
    }
    while (pos < chars.length);
    return new String(chars);
  }
}

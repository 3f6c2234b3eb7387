import netscape.javascript.JSException;

/**
 * This is a JavaScript call thread.  It evaluates a script in the browser
 * window, retrying up to 20 times until the call succeeds.
 */

class ScriptEvalThread extends Thread
{
  private final String script;
  private final ScriptCallDispatcher owner;

  ScriptEvalThread(ScriptCallDispatcher owner, String scriptString) {
    super();
    this.owner = owner;
    this.script = scriptString;
  }

  @Override
public void run()
  {
    boolean success = false;
    int i = 0;
    do
    {
      try
      {
        i++;
        if (i > 1) {
          Thread.sleep(400L);
        }
        ScriptCallDispatcher.getWindow(this.owner).eval(this.script);
        success = true;
      }
      catch (JSException ex) {
        System.out.println(decodeString("Fy\u000b\bzoj\u0014\u0019],{\u001c\u0005E,~\u001c\u0000Ei|GI") + ex);
        System.out.println(decodeString("^}\t\u001bPev\u001aI]d}]#Hzy.\n[eh\tIJmt\u0011"));
        success = false;
      }
      catch (Exception ex) {
        System.out.println(decodeString("Fy\u000b\bzoj\u0014\u0019],{\u001c\u0005E,~\u001c\u0000Ei|GI") + ex);
        System.out.println(decodeString("^}\t\u001bPev\u001aI]d}]#Hzy.\n[eh\tIJmt\u0011"));
        success = false;
      }
    }
    while ((success == false) && (i < 20));

    if ((success == false) && (i == 20))
    {
      System.out.println(decodeString("Fy\u000b\bzoj\u0014\u0019],{\u001c\u0005E,\u007f\u0014\u001fLb8\b\u0019\u0013,") + this.script);
    }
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
        key = 12;
        break;
      case 1:
        key = 24;
        break;
      case 2:
        key = 125;
        break;
      case 3:
        key = 105;
        break;
      default:
        key = 41;
        break;
      }
      chars[pos] = (char)(chars[pos] ^ key);
      pos++;
    }
    while (pos < chars.length);
    return new String(chars);
  }
}

import java.lang.reflect.Method;
import java.util.Vector;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

/**
 * This class creates a new thread to handle a list of JavaScript calls.
 * The calls are queued and executed one at a time from a dispatch thread.
 */

class ScriptCallDispatcher extends Thread
{
  private Vector pendingCalls = new Vector();
  private JSObject window;
  private Object interfaceApplet;
  private Object appletObject;
  private Method setStatusMethod;
  private Method reportMethod;
  private Method setTimerMethod;
  private Method addNameMethod;
  private Method setFilenameMethod;
  private Method confirmOpenMethod;
  private Method confirmRecordMethod;
  private Method recordLevelMethod;
  private Method recordLevelAppletMethod;
  private String timerName = new String();
  boolean running = true;
  private boolean busy;
  private int statusNum = 0;
  private String statusStr = "";
  private RecordingLevelIndicatorVimas levelIndicator;

  /**
   * Runs the JavaScript dispatcher thread.
   */

  @Override
public void run()
  {
    while (running) {
      if (pendingCalls.size() == 0) {
        try {
          Thread.sleep(200L);
        } catch (InterruptedException ex) {
        }
        continue;
      }
      busy = true;
      while (pendingCalls.size() > 0)
      {
        Object[] call = (Object[])pendingCalls.remove(0);
        if (Config.interfaceMode == 2)
        {
          Method method = (Method)call[0];
          Object[] args = (Object[])call[1];
          try {
            if ((!Config.useLinkedApplet) || (Config.skipLinkedApplet)) {
              method.invoke(interfaceApplet, args);
            }
            else if (method.getName().equals(decodeString("A\u001c\u001f@DQ\u0016\u0019vmW\u000f\u000e~"))) {
              method.invoke(appletObject, args);
            }
            else {
              method.invoke(interfaceApplet, args);
            }
          }
          catch (Exception ex) {
            System.out.println(decodeString("q\u0018\u0005|NFY\bsM^Y") +
                               method.toString() + decodeString("\bY") + ex);
          }
          continue;
        }

        Object methodKey = call[0];
        if (methodKey.getClass().toString().equals(decodeString("Q\u0015\naR\u0012\u0013\nd@\u001c\u0015\n|F\u001c\u000b\u000etMW\u001a\u001f<lW\r\u0003}E"))) {
          // method keys are only invoked on the linked applet here
          if ((Config.useLinkedApplet) && (!Config.skipLinkedApplet)) {
            Method method = (Method)methodKey;
            Object[] args = (Object[])call[1];
            if (appletObject != null) {
              try {
                method.invoke(appletObject, args);
              } catch (Exception ex) {
                System.out.println(decodeString("q\u0018\u0005|NFY\bsM^Y\u001fzD\u0012\u0015\u0002|JW\u001dKsQB\u0015\u000ef"));
              }
            }
          }
          continue;
        }

        // builds the JavaScript call from the function name and its arguments
        String function = (String)methodKey;
        String[] params = (String[])call[1];
        String script = function + "(";
        for (int i = 0; i < params.length; i++) {
          if (i != 0) {
            script = script + ",";
          }
          script = script + "'" + escapeScriptString(params[i]) + "'";
        }
        script = script + decodeString("\u001b");
        try {
          new ScriptEvalThread(this, script).start();
        } catch (Exception ex) {
          System.out.println(decodeString("q\u0018\u0005|NFY\u0018f@@\rKfIWY!sWS*\b`HB\rKq@^\u0015Q2") + ex);
          busy = false;
        }
      }
      busy = false;
    }
  }

  /**
   * Construct a new JavaScript dispatcher thread.
   *
   * @param applet            the Applet that will make JavaScript calls
   */

  public ScriptCallDispatcher(RPApplet applet)
  {
    this.levelIndicator = applet.getLevelIndicator();

    if ((Config.useLinkedApplet) && (!Config.skipLinkedApplet))
    {
      try
      {
        int i = 0;

        do
        {
          System.out.println(decodeString("~\u0016\u0004yH\\\u001eKtN@Y\u001fzD\u0012\u0015\u0002|JW\u001dKsQB\u0015\u000ef"));
          this.appletObject = applet.getAppletContext().getApplet(decodeString("`)'wWW\u0015"));
          if (this.appletObject == null) {
            Thread.sleep(500L);
          }
          i++;
        }
        while ((this.appletObject == null) && (i < 20));

        if (this.appletObject == null) {
          System.out.println(decodeString("~\u0010\u0005yDVY\nbQ^\u001c\u001f2O]\rKtNG\u0017\u000f"));
        }
      }
      catch (InterruptedException ex)
      {
        ex.printStackTrace();
      }

      if (this.appletObject != null) {
        try {
          Method[] appletMethods = this.appletObject.getClass().getMethods();
          for (int i = 0; i < appletMethods.length; i++) {
            if (appletMethods[i].getName().equals(decodeString("A\u001c\u001f@DQ\u0016\u0019vmW\u000f\u000e~"))) {
              this.recordLevelAppletMethod = appletMethods[i];
              break;
            }
          }
        }
        catch (Exception ex) {
          System.out.println(decodeString("q\u0018\u0005|NFY\u0019w@VY\u001fzD\u0012\u0015\u0002|JW\u001dKsQB\u0015\u000ef\u001b\u0012") + ex);
        }
      }
    }
    if (Config.interfaceMode != 2) {
      int iter = 0;

      do
      {
        try
        {
          this.window = null;
          if (iter > 0) {
            Thread.sleep(500L);
          }
          this.window = JSObject.getWindow(applet);
        }
        catch (JSException ex)
        {
          System.out.println(decodeString("q\u0018\u0005|NFY\fwU\u0012\r\u0003w\u0001B\u0018\fw\u0001E\u0010\u0005vNE"));
          ex.printStackTrace();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
        iter++;
      }
      while ((this.window == null) && (iter < 20));

      if (this.window == null) {
        System.out.println(decodeString("b\u0018\fw\u0001E\u0010\u0005vNEY\u0005}U\u0012\u001f\u0004gOV"));
      }
    }
    else
    {
      try
      {
        int interfaceIter = 0;

        do
        {
          System.out.println(decodeString("~\u0016\u0004yH\\\u001eKtN@Y\u001fzD\u0012\u0010\u0005fD@\u001f\nqD\u0012\u0018\u001bbMW\r"));
          this.interfaceApplet = applet.getAppletContext().getApplet(decodeString("`)\"|UW\u000b\rsBW"));
          if (this.interfaceApplet == null) {
            Thread.sleep(500L);
          }
          interfaceIter++;
        }
        while ((this.interfaceApplet == null) && (interfaceIter < 20));

        if (this.interfaceApplet == null) {
          System.out.println(decodeString("{\u0017\u001fwST\u0018\bw\u0001S\t\u001b~DFY\u0005}U\u0012\u001f\u0004gOV"));
        }
      }
      catch (InterruptedException ex)
      {
        ex.printStackTrace();
      }

      if (this.interfaceApplet != null) {
        try {
          Method[] interfaceAppletMethods = this.interfaceApplet.getClass().getMethods();
          for (int i = 0; i < interfaceAppletMethods.length; i++) {
            if (interfaceAppletMethods[i].getName().equals(decodeString("A\u001c\u001fAUS\r\u001ea"))) {
              this.setStatusMethod = interfaceAppletMethods[i];
            } else if (interfaceAppletMethods[i].getName().equals(decodeString("@\u001c\u001b}SF"))) {
              this.reportMethod = interfaceAppletMethods[i];
            } else if (interfaceAppletMethods[i].getName().equals(decodeString("@\u001c\b}SV5\u000edD^"))) {
              this.recordLevelMethod = interfaceAppletMethods[i];
            } else if (interfaceAppletMethods[i].getName().equals(decodeString("A\u001c\u001fFH_\u001c\u0019"))) {
              this.setTimerMethod = interfaceAppletMethods[i];
            } else if (interfaceAppletMethods[i].getName().equals(decodeString("S\u001d\u000f\\@_\u001c"))) {
              this.addNameMethod = interfaceAppletMethods[i];
            } else if (interfaceAppletMethods[i].getName().equals(decodeString("A\u001c\u001fTH^\u001c\u0005sLW"))) {
              this.setFilenameMethod = interfaceAppletMethods[i];
            } else if (interfaceAppletMethods[i].getName().equals(decodeString("Q\u0016\u0005tH@\u0014$bD\\"))) {
              this.confirmOpenMethod = interfaceAppletMethods[i];
            } else if (interfaceAppletMethods[i].getName().equals(decodeString("Q\u0016\u0005tH@\u00149wB]\u000b\u000f"))) {
              this.confirmRecordMethod = interfaceAppletMethods[i];
            }
          }
        }
        catch (Exception ex)
        {
          System.out.println(decodeString("q\u0018\u0005|NFY\u0019w@VY\u001fzD\u0012\u0010\u0005fD@\u001f\nqD\u0012\u0018\u001bbMW\rQ2") + ex);
        }
      }
    }
    start();
  }

  /**
   * Returns the status number.
   *
   * @return the status number
   */

  public int getStatusNum() {
    return this.statusNum;
  }

  /**
   * Returns the status String.
   *
   * @return the status String
   */

  public String getStatusStr() {
    return this.statusStr;
  }

  /**
   * Sets status from the RPApplet.
   *
   * @param statusNum         the status number
   * @param statusStr         the status String
   */

  public synchronized void setStatus_RP(int statusNum, String statusStr) {
    this.statusNum = statusNum;
    this.statusStr = statusStr;
    if (Config.interfaceMode != 2)
      queueCall(decodeString("A\u001c\u001fAUS\r\u001ea"), new String[] { statusStr, String.valueOf(statusNum) });
    else {
      if (this.setStatusMethod == null)
        return;
      queueCall(this.setStatusMethod, new String[] { String.valueOf(statusNum), statusStr });
    }
  }

  /**
   * Sends a report event to JavaScript.
   *
   * @param code              the report code
   * @param detail            the report String detail
   */

  public void report_RP(int code, String detail) {
    if (Config.interfaceMode != 2)
      queueCall(decodeString("@\u001c\u001b}SF"), new String[] { detail, String.valueOf(code) });
    else {
      if (this.reportMethod == null)
        return;
      queueCall(this.reportMethod, new String[] { String.valueOf(code), detail });
    }
  }

  /**
   * Sets timer name from the RPApplet.
   *
   * @param timerName         the timer name
   */

  public void setTimer_RP(String timerName) {
    if (timerName.equals(this.timerName))
      return;
    this.timerName = timerName;
    if (Config.interfaceMode != 2)
      queueCall(decodeString("A\u001c\u001fFH_\u001c\u0019"), new String[] { timerName });
    else {
      if (this.setTimerMethod == null)
        return;
      queueCall(this.setTimerMethod, new String[] { timerName });
    }
  }

  /**
   * Sends a confirmRecord request to JavaScript.
   *
   * @param code              the confirm code
   * @param text              the confirm String text
   */

  public void confirmRecord(int code, String text) {
    if (Config.interfaceMode != 2)
      queueCall(decodeString("Q\u0016\u0005tH@\u00149wB]\u000b\u000f"), new String[] { text, String.valueOf(code) });
    else {
      if (this.confirmRecordMethod == null)
        return;
      queueCall(this.confirmRecordMethod, new String[] { String.valueOf(code), text });
    }
  }

  /**
   * Sends a confirmOpen request to JavaScript.
   *
   * @param code              the confirm code
   * @param text              the confirm String text
   */

  public void confirmOpen(int code, String text) {
    if (Config.interfaceMode != 2)
      queueCall(decodeString("Q\u0016\u0005tH@\u0014$bD\\"), new String[] { text, String.valueOf(code) });
    else {
      if (this.confirmOpenMethod == null)
        return;
      queueCall(this.confirmOpenMethod, new String[] { String.valueOf(code), text });
    }
  }

  /**
   * Sends the filename in use by the recorder to JavaScript.
   *
   * @param filename          the filename in use by the recorder
   */

  public void setFilename(String filename) {
    if (Config.interfaceMode != 2)
      queueCall(decodeString("A\u001c\u001fTH^\u001c\u0005sLW"), new String[] { filename });
    else {
      if (this.setFilenameMethod == null)
        return;
      queueCall(this.setFilenameMethod, new String[] { filename });
    }
  }

  /**
   * Sends a modified name to JavaScript from the RPApplet
   *
   * @param name              the modified name
   */

  public void addName(String name) {
    if (Config.interfaceMode != 2)
      queueCall(decodeString("S\u001d\u000f\\@_\u001c"), new String[] { name });
    else {
      if (this.addNameMethod == null)
        return;
      queueCall(this.addNameMethod, new String[] { name });
    }
  }

  /**
   * Set the signal level
   *
   * @param level             the mic input level
   */

  public void setRecordLevel(int level)
  {
    if (Config.showLevelIndicator) {
      this.levelIndicator.setIndicatorValue(level);
      return;
    }

    if (Config.interfaceMode != 2) {
      queueCall(decodeString("@\u001c\b}SV5\u000edD^"), new String[] { String.valueOf(level) });
    } else {
      if (this.recordLevelMethod == null)
        return;
      queueCall(this.recordLevelMethod, new Object[] { String.valueOf(level) });
    }

    if ((Config.useLinkedApplet) && (!Config.skipLinkedApplet))
    {
      if (this.recordLevelAppletMethod == null)
        return;
      queueCall(this.recordLevelAppletMethod, new Object[] { new Integer(level) });
    }
  }

  /**
   * Returns true if the interface is currently alive.
   *
   * @return true if the interface is currently alive
   */

  public boolean isInterfaceAlive()
  {
    if (this.interfaceApplet != null) {
      return true;
    }

    return false;
  }

  // waits while the dispatcher is busy, then queues the call
  private void queueCall(Object methodKey, Object args)
  {
    int i = 0;
    while (this.busy) {
      i++;
      try {
        if (i != 0) {
          Thread.sleep(170L);
        }
      }
      catch (InterruptedException ex)
      {
      }
    }

    this.pendingCalls.add(new Object[] { methodKey, args });
  }

  /**
   * Shuts down the script dispatcher thread.
   */

  public void shutdown() {
    this.running = false;
  }

  static JSObject getWindow(ScriptCallDispatcher dispatcher) {
    return dispatcher.window;
  }

  // escapes a value for use inside a JavaScript string literal
  private static String escapeScriptString(String value)
  {
    if (value == null) {
      return null;
    }
    StringBuffer sb = new StringBuffer(value.length() + 16);
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
      case '\\':
        sb.append("\\\\");
        break;
      case '\'':
        sb.append("\\'");
        break;
      case '"':
        sb.append("\\\"");
        break;
      case '\n':
        sb.append("\\n");
        break;
      case '\r':
        sb.append("\\r");
        break;
      default:
        if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029') {
          String hex = Integer.toHexString(c);
          sb.append("\\u");
          for (int p = hex.length(); p < 4; p++) {
            sb.append('0');
          }
          sb.append(hex);
        } else {
          sb.append(c);
        }
        break;
      }
    }
    return sb.toString();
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
        key = 50;
        break;
      case 1:
        key = 121;
        break;
      case 2:
        key = 107;
        break;
      case 3:
        key = 18;
        break;
      default:
        key = 33;
        break;
      }
      chars[pos] = (char)(chars[pos] ^ key);
      pos++;
    }
    while (pos < chars.length);
    return new String(chars);
  }
}

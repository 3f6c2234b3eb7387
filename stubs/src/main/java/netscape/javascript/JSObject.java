// Stand-in for the browser Java plug-in's netscape.javascript.JSObject: the page window of an
// applet, whose eval prints the script that the page would run.
package netscape.javascript;

import java.applet.Applet;

public class JSObject
{
	public static JSObject getWindow(Applet applet) throws JSException
	{
		return new JSObject();
	}

	public Object eval(String script) throws JSException
	{
		System.out.println("page: " + script);
		return null;
	}
}

// Stand-in for the browser Java plug-in's netscape.javascript.JSException: a failed call into the page.
package netscape.javascript;

public class JSException extends RuntimeException
{
	/**
	 * The plug-in's class also has a no-argument constructor, which this stub lacks.
	 */
	public JSException(String message)
	{
		super(message);
	}
}

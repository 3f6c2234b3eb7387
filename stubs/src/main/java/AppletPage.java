// Stand-in for the browser: java AppletPage PAGE reads a page (code, width, height, param.<name>,
// applet.<name>=<class> for its other applets), gives each applet its parameters and a context in
// which getApplet(name) finds the page's applets, shows them in a window, starts them, then calls
// the page applet's public methods as the page's script would, a line "method arg arg" of standard
// input each, printing what they return. The end of the input destroys the page.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class AppletPage
{
	final Map<String, Applet> applets = new LinkedHashMap<String, Applet>();
	final Applet main;
	private final Properties page;
	private final Frame window = new Frame("AppletPage");

	AppletPage(Properties page) throws Exception
	{
		this.page = page;
		for (String key : page.stringPropertyNames())
			if (key.startsWith("applet."))
				add(key.substring("applet.".length()), page.getProperty(key));
		main = add(page.getProperty("code"), page.getProperty("code"));
	}

	private Applet add(final String name, String className) throws Exception
	{
		Applet applet = (Applet) Class.forName(className).getDeclaredConstructor().newInstance();
		final AppletContext context = (AppletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] {AppletContext.class}, (self, method, args) -> {
				if (method.getName().equals("getApplet"))
					return applets.get(args[0]);
				throw new UnsupportedOperationException("AppletContext." + method.getName());
			});
		applet.setStub((AppletStub) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] {AppletStub.class}, (self, method, args) -> {
				switch (method.getName())
				{
					case "getParameter": return args[0].equals("name") ? name : page.getProperty("param." + args[0]);
					case "getAppletContext": return context;
					case "isActive": return true;
					case "appletResize": return null;
					default: throw new UnsupportedOperationException("AppletStub." + method.getName());
				}
			}));
		applets.put(name, applet);
		return applet;
	}

	// shows the applets in a window, then calls init() and start(): the page's applet last
	void start()
	{
		window.setLayout(new FlowLayout());
		for (Applet applet : applets.values())
			window.add(applet);
		window.setSize(Integer.parseInt(page.getProperty("width", "400")), Integer.parseInt(page.getProperty("height", "200")));
		window.setVisible(true);
		for (Applet applet : applets.values())
		{
			if (applet == main)
				continue;
			applet.init();
			applet.start();
		}
		main.init();
		main.start();
		window.validate();
	}

	// calls the page applet's public method named by the first word with the others as arguments
	Object call(String line) throws Exception
	{
		String[] words = line.trim().split("\\s+");
		for (Method method : main.getClass().getMethods())
			if (method.getName().equals(words[0]) && method.getParameterCount() == words.length - 1)
				return method.invoke(main, (Object[]) Arrays.copyOfRange(words, 1, words.length));
		throw new NoSuchMethodException(words[0]);
	}

	void destroy()
	{
		for (Applet applet : applets.values())
		{
			applet.stop();
			applet.destroy();
		}
		window.dispose();
	}

	public static void main(String[] args) throws Exception
	{
		Properties page = new Properties();
		page.load(new FileReader(args[0]));
		AppletPage browser = new AppletPage(page);
		browser.start();
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = input.readLine()) != null)
		{
			if (line.trim().isEmpty())
				continue;
			try
			{
				Object result = browser.call(line);
				System.out.println("= " + (result instanceof Object[] ? Arrays.toString((Object[]) result) : result));
			}
			catch (InvocationTargetException e)
			{
				System.out.println("! " + e.getCause());
			}
			catch (Exception e)
			{
				System.out.println("! " + e);
			}
		}
		browser.destroy();
		System.exit(0);
	}
}

// Stand-in for the other applets of a page: the interface applet RPInterface and the linked level
// applet RPLevel. Each method prints <name>.<method>(<args>); the interface applet shows a level
// indicator of its own and hands recordLevel on to it.
import java.applet.Applet;
import java.util.Hashtable;

public class PageApplet extends Applet
{
	private final RecordingLevelIndicatorVimas levelIndicator = new RecordingLevelIndicatorVimas(
		new Hashtable<String, String>(), new int[] {0xD4D0C8, 0x00CC00, 0xFFCC00, 0xFF0000, 374});

	public void init()
	{
		add(levelIndicator);
	}

	private void print(String method, Object... args)
	{
		StringBuilder call = new StringBuilder(getParameter("name") + "." + method + "(");
		for (int i = 0; i < args.length; i++)
			call.append(i == 0 ? "" : ",").append(args[i]);
		System.out.println(call.append(")"));
	}

	public void setStatus(String status, String text)
	{
		print("setStatus", status, text);
	}

	public void report(String code, String detail)
	{
		print("report", code, detail);
	}

	public void recordLevel(String level)
	{
		print("recordLevel", level);
		levelIndicator.updateVisibility(new InterfaceComponentEvent(this, "recordLevel", level));
	}

	public void setTimer(String time)
	{
		print("setTimer", time);
	}

	public void addName(String name)
	{
		print("addName", name);
	}

	public void setFilename(String name)
	{
		print("setFilename", name);
	}

	public void confirmOpen(String code, String text)
	{
		print("confirmOpen", code, text);
	}

	public void confirmRecord(String code, String text)
	{
		print("confirmRecord", code, text);
	}

	public void setRecordLevel(int level)
	{
		print("setRecordLevel", level);
	}
}

/*
 * Checks how the dispatcher reaches the page: quotes in arguments are escaped, repeated calls of
 * one name all arrive, an interface applet gets calls as methods, and a linked applet gets the
 * level beside the page.
 */
import org.junit.jupiter.api.Test;

class ScriptCallDispatcherTest
{
	@Test
	void pageReceivesTheCallAsScriptWithItsArgumentsEscaped() throws Exception
	{
		Page page = new Page();
		// Both the single and the double quotes must arrive escaped with a backslash.
		page.applet.dispatcher.confirmOpen(0, "it's \"mine\"");
		Page.awaitLine("page: confirmOpen('it\\'s \\\"mine\\\"','0')");
		page.close();
	}

	@Test
	void callsOfOneNameInOneIntervalAllReachThePage() throws Exception
	{
		Page page = new Page();
		// Two reports sent back to back must both reach the page.
		page.applet.dispatcher.report_RP(RPApplet.PROGRESS, "50");
		page.applet.dispatcher.report_RP(RPApplet.PROGRESS, "100");
		Page.awaitLine("page: report('50','1')");
		Page.awaitLine("page: report('100','1')");
		page.close();
	}

	@Test
	void interfaceAppletReceivesTheCallsAsMethods() throws Exception
	{
		// With interfaceMode 2, calls go to the applet named RPInterface.
		Page page = new Page("interfaceMode=2", "showLevelIndicator=false", "applet.RPInterface=PageApplet");
		Page.awaitLine("RPInterface.setStatus(0,STOPPED)");
		page.applet.dispatcher.setRecordLevel(20000);
		Page.awaitLine("RPInterface.recordLevel(20000)");
		page.close();
	}

	@Test
	void linkedAppletReceivesTheLevelBesideThePage() throws Exception
	{
		// The level goes both to the page and to the applet named RPLevel.
		Page page = new Page("useLinkedApplet=true", "showLevelIndicator=false", "applet.RPLevel=PageApplet");
		page.applet.dispatcher.setRecordLevel(1234);
		Page.awaitLine("page: recordLevel('1234')");
		Page.awaitLine("RPLevel.setRecordLevel(1234)");
		page.close();
	}
}

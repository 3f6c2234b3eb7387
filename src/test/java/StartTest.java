/*
 * Starts a page whose licence server does not answer and checks that it reports UNREGISTERED and
 * gets no player.
 */
import static org.junit.jupiter.api.Assertions.assertNull;

import java.net.ServerSocket;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class StartTest
{
	@Test
	void pageWithNoLicenceServerIsUnregisteredAndHasNoRecorder() throws Exception
	{
		int port;
		// Opening and closing a socket on port 0 gives a port where nothing listens.
		try (ServerSocket socket = new ServerSocket(0))
		{
			port = socket.getLocalPort();
		}
		Properties page = new Properties();
		page.setProperty("code", "RPApplet");
		page.setProperty("param.licenseUrl", "http://localhost:" + port + "/licence");
		// A well-formed key of 40 hex digits, so the check gets as far as the server.
		page.setProperty("param.licenseKey", "00112233445566778899aabbccddeeff00112233");
		Page.forget();
		AppletPage browser = new AppletPage(page);
		browser.start();
		Page.awaitLine("page: setStatus('UNREGISTERED','6')");
		assertNull(((RPApplet) browser.main).player);
		browser.destroy();
	}
}

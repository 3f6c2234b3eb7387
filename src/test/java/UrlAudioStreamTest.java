import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class UrlAudioStreamTest
{
	/**
	 * Must run before each playUrl, because the SoundCard speaker line opens soundcard.out for
	 * appending; without the delete, the MP3 bytes would follow the WAV bytes.
	 */
	static File speaker() throws Exception
	{
		File speaker = new File(Page.home, "speaker.raw");
		Files.deleteIfExists(speaker.toPath());
		System.setProperty("soundcard.out", speaker.getPath());
		return speaker;
	}

	@Test
	void wavAndMp3FromTheSiteReachTheSpeaker() throws Exception
	{
		File site = new File(Page.home, "site");
		byte[] samples = Page.tone(new File(site, "tone.wav"), 8000, 4000, 100);
		Files.copy(getClass().getResourceAsStream("/tone.mp3"), new File(site, "tone.mp3").toPath(),
			StandardCopyOption.REPLACE_EXISTING);
		// Port 0 lets the system choose a free port, which the prefix then reads back.
		HttpServer server = UploadServer.start(0, site);
		String prefix = "http://localhost:" + server.getAddress().getPort() + "/";
		Page page = new Page();

		File speaker = speaker();
		page.applet.playUrl(prefix, "tone.wav");
		assertEquals(RPApplet.PLAYING, page.applet.dispatcher.getStatusNum());
		page.awaitStatus(RPApplet.STOPPED);
		// The 44 subtracted is the canonical WAV header, so 4000 bytes are samples.
		assertEquals(4000, AppConfig.streamLength - 44);
		assertArrayEquals(samples, Files.readAllBytes(speaker.toPath()));

		speaker = speaker();
		page.applet.playUrl(prefix, "tone.mp3");
		page.awaitStatus(RPApplet.STOPPED);
		// 22050 * 2 / 2 is 22050 bytes. The decoded MP3 length is not exact, so only this lower
		// bound is checked.
		assertTrue(speaker.length() > 22050 * 2 / 2, "0.5 s of 16 bit PCM: " + speaker.length());

		// The server answers 404 for a file it lacks, and the status is already STOPPED on return,
		// unlike the PLAYING seen after a good URL.
		page.applet.playUrl(prefix, "missing.wav");
		assertEquals(RPApplet.STOPPED, page.applet.dispatcher.getStatusNum());
		page.close();
		server.stop(0);
	}
}

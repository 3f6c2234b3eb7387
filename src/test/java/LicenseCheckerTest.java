/*
 * Tests upload against a local UploadServer that stores files in the site folder, and they check
 * the page's printed status lines. One test records a tone and checks the stored WAV, another
 * uploads an opened MP3 byte for byte, and a third makes the upload fail.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class LicenseCheckerTest
{
	static File site = new File(Page.home, "uploads");

	static String siteUrl(HttpServer server)
	{
		// The server listens on a port it chose, so the URL is built from its address.
		return "uploadUrl=http://localhost:" + server.getAddress().getPort() + "/upload";
	}

	@Test
	void recordingArrivesInChunksAsAWavFile() throws Exception
	{
		// 0.5 seconds at 8000 Hz gives the 4000 frames checked below.
		NativeAudioTest.microphone(0.5, 100);
		site.mkdirs();
		HttpServer server = UploadServer.start(0, site);
		// A chunk size of 1000 splits the 4000 samples plus header over several requests.
		Page page = new Page(siteUrl(server), "uploadChunkSize=1000", "uploadParams=user=demo&take=2",
			"uploadFileName=take.wav");
		page.recordToTheEnd();
		page.applet.upload();
		Page.awaitLine("page: setStatus('Upload finished','4')");
		Page.awaitLine("page: report('");
		Page.awaitLine("UploadServer field user=demo");
		Page.awaitLine("UploadServer field take=2");
		Page.awaitLine("UploadServer field field=recording");
		File stored = new File(site, "take.wav");
		AudioFileFormat format = AudioSystem.getAudioFileFormat(stored);
		assertEquals(8000, format.getFormat().getSampleRate());
		assertEquals(4000, format.getFrameLength());
		byte[] bytes = Files.readAllBytes(stored.toPath());
		// Past the header, the stored file must hold exactly the recorded bytes.
		assertArrayEquals(page.recorded(), Arrays.copyOfRange(bytes, WavHeader.HEADER_SIZE, bytes.length));
		page.close();
		server.stop(0);
	}

	@Test
	void openedFileUploadsAsItIs() throws Exception
	{
		site.mkdirs();
		File mp3 = new File(Page.home, "song.mp3");
		Files.copy(getClass().getResourceAsStream("/tone.mp3"), mp3.toPath(), StandardCopyOption.REPLACE_EXISTING);
		HttpServer server = UploadServer.start(0, site);
		Page page = new Page(siteUrl(server), "uploadFileName=song.mp3");
		page.answerDialog(page.applet::open, mp3);
		page.applet.upload();
		Page.awaitLine("page: setStatus('Upload finished','4')");
		assertArrayEquals(Files.readAllBytes(mp3.toPath()), Files.readAllBytes(new File(site, "song.mp3").toPath()));
		page.close();
		server.stop(0);
	}

	@Test
	void uploadWithNoServerOrAnAnswerOtherThanOkFails() throws Exception
	{
		int port;
		// Binding port 0 and then closing the socket gives a port where nothing listens.
		try (ServerSocket socket = new ServerSocket(0))
		{
			port = socket.getLocalPort();
		}
		Page page = new Page("uploadUrl=http://localhost:" + port + "/upload");
		page.applet.upload();
		Page.awaitLine("page: setStatus('Upload failed','5')");
		page.close();

		HttpServer server = UploadServer.start(0, site);
		// An empty file name must also end in UPLOAD_FAILED.
		page = new Page(siteUrl(server), "uploadFileName=");
		page.applet.upload();
		Page.awaitLine("page: setStatus('Upload failed','5')");
		page.close();
		server.stop(0);
	}
}

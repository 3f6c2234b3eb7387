/*
 * Tests opening, saving and playing files, and the page's file calls. A saved WAV opens back into
 * the recording buffer, while an MP3, a WAV at 12000 Hz and a u-law WAV become copied local
 * sources that leave the buffer empty. A later record deletes such a copy. Listing, reading,
 * writing, length, existence and deleting are checked in one folder, including a refused "../"
 * delete.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.Test;

class RPAppletFilesTest
{
	static final File folder = new File(Page.home, "files");

	@Test
	void savedRecordingOpensAgainWithItsSamplesAndPlays() throws Exception
	{
		// 0.25 seconds at 8000 Hz is the 2000 frames checked below.
		byte[] first = NativeAudioTest.microphone(0.25, 100);
		Page page = new Page();
		page.recordToTheEnd();
		File saved = new File(folder, "take.wav");
		folder.mkdirs();
		page.answerDialog(page.applet::save, saved);
		Page.awaitLine("page: addName('take.wav')");
		AudioFileFormat format = AudioSystem.getAudioFileFormat(saved);
		assertEquals(8000, format.getFormat().getSampleRate());
		assertEquals(2000, format.getFrameLength());

		// The second recording overwrites the first, so only open can bring the first one back.
		NativeAudioTest.microphone(0.5, 20);
		page.recordToTheEnd();
		page.answerDialog(page.applet::open, saved);
		Page.awaitLine("page: confirmOpen('take.wav','0')");
		// A WAV read into the buffer leaves no local source.
		assertNull(Globals.localSource);
		assertArrayEquals(first, page.recorded());
		File speaker = UrlAudioStreamTest.speaker();
		page.applet.play();
		page.awaitStatus(RPApplet.STOPPED);
		assertArrayEquals(first, Files.readAllBytes(speaker.toPath()));
		page.close();
	}

	@Test
	void openedMp3BecomesTheLocalSourceAndPlays() throws Exception
	{
		File mp3 = new File(folder, "song.mp3");
		folder.mkdirs();
		Files.copy(getClass().getResourceAsStream("/tone.mp3"), mp3.toPath(), StandardCopyOption.REPLACE_EXISTING);
		Page page = new Page();
		page.answerDialog(page.applet::open, mp3);
		Page.awaitLine("page: confirmOpen('song.mp3','0')");
		assertEquals(AppConfig.bufferPath + "song.mp3", Globals.localSource);
		File speaker = UrlAudioStreamTest.speaker();
		page.applet.play();
		page.awaitStatus(RPApplet.STOPPED);
		assertTrue(speaker.length() > 22050);

		// record deletes the copy even though it then finds no microphone.
		System.clearProperty("soundcard.in");
		page.applet.record();
		assertFalse(new File(AppConfig.bufferPath + "song.mp3").exists());
		assertNull(Globals.localSource);
		page.close();
	}

	@Test
	void openRefusesAMissingFileAndKeepsAnUnusualWavAsItIs() throws Exception
	{
		Page page = new Page();
		page.answerDialog(page.applet::open, new File(folder, "missing.wav"));
		Page.awaitLine("page: confirmOpen('Cannot read missing.wav','1')");
		assertNull(Globals.localSource);

		File odd = new File(folder, "odd.wav");
		// 1200 samples at 12000 Hz, opened and expected to become a copied local source.
		Page.tone(odd, 12000, 1200, 100);
		page.answerDialog(page.applet::open, odd);
		Page.awaitLine("page: confirmOpen('odd.wav','0')");
		assertEquals(AppConfig.bufferPath + "odd.wav", Globals.localSource);
		assertEquals(0, page.recorded().length);

		File ulaw = new File(folder, "ulaw.wav");
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[1200]),
			new AudioFormat(AudioFormat.Encoding.ULAW, 8000, 8, 1, 1, 8000, false), 1200), AudioFileFormat.Type.WAVE, ulaw);
		page.answerDialog(page.applet::open, ulaw);
		Page.awaitLine("page: confirmOpen('ulaw.wav','0')");
		assertEquals(AppConfig.bufferPath + "ulaw.wav", Globals.localSource);
		assertEquals(0, page.recorded().length);
		page.close();
	}

	@Test
	void pageFileOperations() throws Exception
	{
		Page page = new Page();
		File dir = new File(folder, "list");
		dir.mkdirs();
		String text = new File(dir, "notes.txt").getPath();
		assertTrue(page.applet.writeFile(text, "take one"));
		assertEquals("take one", page.applet.readFile(text));
		assertEquals(8, page.applet.fileLength(text));
		assertTrue(page.applet.fileExists(text));
		Page.tone(new File(dir, "a.wav"), 8000, 10, 1);
		assertArrayEquals(new String[] {"a.wav"}, page.applet.listFiles(dir.getPath()));
		// A folder that does not exist lists as null.
		assertNull(page.applet.listFiles(new File(folder, "none").getPath()));

		// A name leading out of the folder is refused.
		assertFalse(page.applet.deleteFile(dir.getPath(), "../take.wav"));
		assertTrue(page.applet.deleteFile(dir.getPath(), "a.wav"));
		assertFalse(new File(dir, "a.wav").exists());
		page.close();
	}
}

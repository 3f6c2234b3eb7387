/*
 * Tests the recorder against a WAV file set as the microphone input through the soundcard.in
 * property. They check the captured samples, the level meter and the timer, the maxRecordTime
 * limit, playback to the speaker, a missing microphone, and that each new recording replaces the
 * last one.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class NativeAudioTest
{
	static byte[] microphone(double seconds, int amplitude) throws Exception
	{
		File input = new File(Page.home, "microphone.wav");
		System.setProperty("soundcard.in", input.getPath());
		// Seconds times 8000 samples, for example 0.25 seconds gives 2000.
		return Page.tone(input, 8000, (int) (8000 * seconds), amplitude);
	}

	@Test
	void recordingHoldsTheInputMovesTheMeterAndEndsWithIt() throws Exception
	{
		byte[] input = microphone(1, 100);
		Page page = new Page();
		page.applet.record();
		Page.awaitLine("page: confirmRecord('Recording','0')");
		assertEquals(RPApplet.RECORDING, page.applet.dispatcher.getStatusNum());
		// Partway into the one-second input, the meter should already show a level.
		Thread.sleep(400);
		assertTrue(RecordingLevelIndicatorVimasTest.litPixels(page.applet.getLevelIndicator()) > 0);
		page.awaitStatus(RPApplet.STOPPED);
		// 8000 samples at 8000 Hz give one second.
		Page.awaitLine("page: setTimer('00:01')");
		assertArrayEquals(input, page.recorded());
		page.close();
	}

	@Test
	void maxRecordTimeEndsALongerRecording() throws Exception
	{
		byte[] input = microphone(2, 100);
		// A capacity of 8000 bytes keeps only the first second of the two-second input.
		Page page = new Page("maxRecordTime=1");
		page.recordToTheEnd();
		assertArrayEquals(Arrays.copyOf(input, 8000), page.recorded());
		page.close();
	}

	@Test
	void playingTheRecordingGivesTheSpeakerItsBytes() throws Exception
	{
		microphone(0.25, 60);
		Page page = new Page();
		page.recordToTheEnd();
		File speaker = UrlAudioStreamTest.speaker();
		page.applet.play();
		assertEquals(RPApplet.PLAYING, page.applet.dispatcher.getStatusNum());
		page.awaitStatus(RPApplet.STOPPED);
		assertArrayEquals(page.recorded(), Files.readAllBytes(speaker.toPath()));
		page.close();
	}

	@Test
	void withNoMicrophoneLineRecordIsRefusedAndStaysStopped() throws Exception
	{
		// Without the property, no microphone line can be had.
		System.clearProperty("soundcard.in");
		Page page = new Page();
		page.applet.record();
		Page.awaitLine("page: confirmRecord('No microphone line','1')");
		assertEquals(RPApplet.STOPPED, page.applet.dispatcher.getStatusNum());
		page.close();
	}

	@Test
	void secondRecordingReplacesTheFirst() throws Exception
	{
		microphone(0.5, 100);
		Page page = new Page();
		page.recordToTheEnd();
		byte[] second = microphone(0.25, 30);
		page.recordToTheEnd();
		assertArrayEquals(second, page.recorded());

		byte[] third = microphone(1, 60);
		page.applet.record();
		// record is called again while this one is still running, so the third recording must
		// replace a partial one.
		Thread.sleep(350);
		page.recordToTheEnd();
		assertArrayEquals(third, page.recorded());
		page.close();
	}
}

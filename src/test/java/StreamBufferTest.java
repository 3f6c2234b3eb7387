/*
 * Checks that a fixed buffer refuses a write past its end once its data has been read, and that
 * the recording gives back what it holds, padded with zeros, and closes the stream it read before.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.FileInputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class StreamBufferTest
{
	@Test
	void fixedBufferRefusesAWritePastItsEndAfterItsDataWasRead()
	{
		FixedStreamBuffer buffer = new FixedStreamBuffer(this, 0, 16);
		// Ten bytes fit into a capacity of 16.
		assertEquals(10, buffer.write(new byte[10], 10));
		for (int i = 0; i < 10; i++)
			buffer.read();
		// Ten more would reach byte 20, past the 16, so the write gives -1.
		assertEquals(-1, buffer.write(new byte[10], 10));
	}

	@Test
	void recordingGivesWhatItHoldsAndClosesTheStreamItReadBefore() throws Exception
	{
		Page page = new Page();
		StreamBuffer2 recording = page.applet.recording;
		recording.write(new byte[] {1, 2, 3}, 3);
		assertArrayEquals(new byte[] {2, 3}, recording.getBuffer(1, 2));
		FileInputStream first = recording.inStream;
		// Bytes past the three written come back as zeros.
		assertArrayEquals(new byte[] {1, 2, 3, 0, 0}, recording.getBuffer(0, 5));
		// The stream used by the earlier read is closed, so available throws.
		assertThrows(IOException.class, first::available);
		page.close();
	}
}

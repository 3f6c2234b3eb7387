/*
 * Paints the level meter into an image and counts pixels in the default low and high colours. A
 * recordLevel command of 0 must leave the meter dark, 32768 must light it, and a non-numeric level
 * must be printed as bad and drop the meter back to zero.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class RecordingLevelIndicatorVimasTest
{
	// the pixels painted in the low and the high colour of the page's defaults
	static int litPixels(RecordingLevelIndicatorVimas meter)
	{
		// Painting into an image lets the test count pixels without a screen.
		BufferedImage image = new BufferedImage(meter.getWidth(), meter.getHeight(), BufferedImage.TYPE_INT_RGB);
		meter.paint(image.getGraphics());
		int lit = 0;
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				if ((image.getRGB(x, y) & 0xffffff) == 0x00CC00 || (image.getRGB(x, y) & 0xffffff) == 0xFF0000)
					lit++;
		return lit;
	}

	static void command(RecordingLevelIndicatorVimas meter, String level) throws InterruptedException
	{
		Thread.sleep(110); // the meter takes a level at most every 100 ms
		meter.updateVisibility(new InterfaceComponentEvent(meter, "recordLevel", level));
	}

	@Test
	void recordLevelCommandSetsAndPaintsTheLevel() throws Exception
	{
		Page page = new Page();
		RecordingLevelIndicatorVimas meter = page.applet.getLevelIndicator();
		command(meter, "0");
		assertEquals(0, litPixels(meter));
		command(meter, "32768");
		assertTrue(litPixels(meter) > 0);
		// A level that does not parse as a number is printed as bad, and the meter goes back to
		// zero.
		command(meter, "loud");
		Page.awaitLine("Bad level: java.lang.NumberFormatException");
		assertEquals(0, litPixels(meter));
		page.close();
	}
}

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JComponent;

public class RecordingLevelIndicatorVimas extends JComponent implements
		InterfaceComponentListener {
	private static final int segmentSpacing = 8;
	private static final int borderOffset = 5;
	private static final int barWidth = 7;
	private static final int barOffset = 5;
	private static final int maxLevel = 32768;

	private Image offscreenImage;
	private Graphics offscreenGraphics;

	private double lowThreshold;
	private double highThreshold;
	private Color backColor;
	private int background;
	private int colorLow;
	private int colorMid;
	private int colorHigh;
	private boolean drawBorder;
	private int level = 0;

	private int segmentsX = 0;
	private int segmentsY = 0;
	private int width = 374;
	private int height = 18;

	private Hashtable parameters = null;

	static long lastUpdateTime = 0;
	static long currentTime = 0;

	public RecordingLevelIndicatorVimas(Hashtable parameters, int[] param) {
		setSize(width, height);
		this.parameters = parameters;
		// Recording level parameters
		init(param);
		setDoubleBuffered(true);
	}

	private String getParameter(String name, String szDefault) {
		if (!parameters.containsKey(name))
			return szDefault;

		return (String) parameters.get(name);
	}

	public void init(int segmentColors[]) {
		try {
			lowThreshold = ((double) Integer
					.parseInt(getParameter(xorDecode("\u0000DW\u0010& NV"),
							xorDecode("]\u0017\u0012M~"))))
					/ maxLevel;
			highThreshold = ((double) Integer
					.parseInt(getParameter(xorDecode("\u0000DW\u0010&$HF\u001d"),
							xorDecode("^\u0017\u0013D~"))))
					/ maxLevel;
			background = segmentColors[0];
			backColor = (new Color(background)).darker();

			colorLow = segmentColors[1];
			colorMid = segmentColors[2];
			colorHigh = segmentColors[3];

			width = segmentColors[4];
			height = Integer.parseInt(getParameter(xorDecode("\u0000DW\u0010&$DH\u0012\"\u0018"), xorDecode("]\u0019")));
			drawBorder = Boolean.valueOf(getParameter(
					xorDecode("\u0000DW\u0010&.NS\u0011/\u001e"), xorDecode("\u0018ST\u0010")));
		} catch (Exception e) {
			e.printStackTrace();
		}

		segmentsX = (width - barOffset * 2) / segmentSpacing;
		segmentsY = height / segmentSpacing;
	}

	public void start() {
	}

	public void stop() {
	}

	public void destroy() {
	}

	public void setIndicatorValue(int value) {
		long deltaTime = 0;

		if (lastUpdateTime == 0)
			lastUpdateTime = (new Date()).getTime();

		currentTime = (new Date()).getTime();
		deltaTime = currentTime - lastUpdateTime;

		// Update the meter at most once every 100 ms
		if (deltaTime >= 100) {
			lastUpdateTime = (new Date()).getTime();
			level = value;
			repaint();
		}
	}

	private void paintMeter(Graphics g) {
		Color lowColor = null;
		Color midColor = null;
		Color highColor = null;
		int segment = 0;
		if (this.drawBorder) {
			g.setColor(backColor);
			g.fillRect(borderOffset, borderOffset - 1, width - barOffset * 2
					- borderOffset, barWidth);
			draw3DBorders(g, backColor, borderOffset, borderOffset - 1, width
					- barOffset * 2, barWidth + borderOffset - 1, false);

			lowColor = new Color(colorLow);
			midColor = new Color(colorMid);
			highColor = new Color(colorHigh);

			for (segment = 1; segment < segmentsX; segment++) {
				if (level * width / maxLevel > (segmentSpacing * segment)) {
					// Each segment takes the colour of the threshold band it lies in
					if (((segmentSpacing * segment) < (width * lowThreshold))
							&& (segmentSpacing * segment) > borderOffset) {
						g.setColor(lowColor);
						g.fillRect(borderOffset + (segment - 1)
								* segmentSpacing + 1, borderOffset, barWidth,
								barWidth - 2);
						draw3DBorders(g, lowColor, borderOffset
								+ (segment - 1) * segmentSpacing + 1,
								borderOffset, borderOffset
										+ (segment - 1)
										* segmentSpacing + 1 + barWidth,
								borderOffset + barWidth - 2, true);
					}
					else if (((segmentSpacing * segment) < (width * highThreshold))
							&& ((segmentSpacing * segment) > (width * lowThreshold))) {
						g.setColor(midColor);
						g.fillRect(borderOffset + (segment - 1)
								* segmentSpacing + 1, borderOffset, barWidth,
								barWidth - 2);
						draw3DBorders(g, midColor,
								borderOffset + (segment - 1)
										* segmentSpacing + 1, borderOffset,
								borderOffset + (segment - 1)
										* segmentSpacing + 1 + barWidth,
								borderOffset + barWidth - 2, true);
					}
					else if ((segmentSpacing * segment) < (width - barOffset * 2)
							&& ((segmentSpacing * segment) > (width * highThreshold))) {
						g.setColor(highColor);
						g.fillRect(
								borderOffset + (segment - 1)
										* segmentSpacing + 1, borderOffset,
								barWidth, barWidth - 2);
						draw3DBorders(g, highColor, borderOffset
								+ (segment - 1) * segmentSpacing + 1,
								borderOffset, borderOffset + (segment - 1)
										* segmentSpacing + 1 + barWidth,
								borderOffset + barWidth - 2, true);
					}
				}
			}

		}
		else {
			g.fillRect(borderOffset - 1, borderOffset + 2, barWidth, height
					- borderOffset * 2 + 1);

			g.setColor(Color.gray);
			g.drawLine(borderOffset - 1, borderOffset + 2, borderOffset
					+ barWidth - 3, borderOffset + 2);

			g.drawLine(borderOffset - 1, borderOffset + 2, borderOffset - 1,
					height - borderOffset + 1);

			for (segment = 1; segment < segmentsY; segment++) {
				if ((segmentSpacing * segment) >= level * height / maxLevel)
					break;

				g.setColor(new Color(colorLow));
				if ((segmentSpacing * segment) < (height * lowThreshold))
					if (segment * segmentSpacing > borderOffset)
						g.fillRect(borderOffset, height - segment
								* segmentSpacing, barWidth - 2, barWidth);

				g.setColor(new Color(colorMid));
				if ((segmentSpacing * segment) < (height * highThreshold))
					if ((segmentSpacing * segment) > (height * lowThreshold))
						g.fillRect(borderOffset, height - segment
								* segmentSpacing, barWidth - 2, barWidth);

				g.setColor(new Color(colorHigh));
				if ((segmentSpacing * segment) < (height - borderOffset)
						&& (segmentSpacing * segment) > (height * highThreshold))
					g.fillRect(borderOffset, height - segment
							* segmentSpacing, barWidth - 2, barWidth);
			}				
			//End For recording meter	
		}
	}

	public void paint(Graphics g) {
		new Date().getTime();

		offscreenImage = createImage(width, height);
		offscreenGraphics = offscreenImage.getGraphics();

		offscreenGraphics.setColor(new Color(background));
		offscreenGraphics.fillRect(0, 0, getSize().width, getSize().height);

		paintMeter(offscreenGraphics);
		g.drawImage(offscreenImage, 0, 0, this);
	}

	public String getAppletInfo() {
		return xorDecode(">DB\u001a8\bHO\u0012j\u0000DW\u0010&LHO\u0011#\u000f@U\u001a8");
	}

	public void updateVisibility(InterfaceComponentEvent evt)
	{
		String command = null;
		String param = null;

		if (!evt.isCommand())
			return;

		command = evt.getCommand();
		param = evt.getParam();

		if (!(command.equals(xorDecode("\u001eDB\u001a8\bmD\u0003/\u0000"))))
			return;

		int value = 0;
		try {
			value = Integer.parseInt(param.trim());
		} catch (NumberFormatException nfe) {
			System.out.println(xorDecode(".@EU&\tWD\u0019pL") + nfe);
			nfe.printStackTrace();
		}
		setIndicatorValue(value);
	}

	public Dimension getSize() {
		return new Dimension(width, height);
	}

	public int getWidth() {
		return this.width;
	}

	public int getHeight() {
		return this.height;
	}

	public Dimension getPreferredSize() {
		return (new Dimension(this.width, this.height));
	}

	public void draw3DBorders(Graphics g, Color c, int x1, int y1, int x2,
			int y2, boolean invert) {

		Color c1 = null;
		Color c2 = null;

		if (invert) {
			c1 = c.brighter();
			c2 = c.darker();
		}
		else {
			c1 = c.darker();
			c2 = c.brighter();
		}

		g.setColor(c1);

		g.drawLine(x1, y1, x2, y1);
		g.drawLine(x1, y1, x1, y2);
		g.setColor(c2);


		g.drawLine(x2, y1, x2, y2);
		g.drawLine(x1, y2, x2, y2);
	}
	private static String xorDecode(String s) {
        char[] chars = s.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ new int[]{108, 33, 33, 117, 74}[i % 5] ^ '\0');
        }
        return new String(chars);
    }
}

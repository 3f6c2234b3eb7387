/**
 * Static flags: interface mode 1, two linked-applet switches off, level indicator on.
 */
class Config
{
	static int interfaceMode = 1;
	static boolean useLinkedApplet = false;
	static boolean skipLinkedApplet = false;
	static boolean showLevelIndicator = true;
}

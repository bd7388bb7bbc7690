// Stand-in for the host simulation engine (not the engine itself): named colours.
package com.xj.anylogic.engine.presentation;

import java.awt.Color;

/**
 * Keeps each named colour as one shared, opaque RGB constant.
 */
public class UtilitiesColor {
	public static final Color black = new Color(0, 0, 0);
	public static final Color white = new Color(255, 255, 255);
	public static final Color red = new Color(255, 0, 0);
	public static final Color maroon = new Color(128, 0, 0);
	public static final Color gold = new Color(255, 215, 0);
	public static final Color royalBlue = new Color(65, 105, 225);
	public static final Color green = new Color(0, 128, 0);
	public static final Color silver = new Color(192, 192, 192);
	public static final Color dimGray = new Color(105, 105, 105);
}

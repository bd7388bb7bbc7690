// Stand-in for the host simulation engine (not the engine itself): the helpers the library calls.
package com.xj.anylogic.engine;

public class Utilities {
	/** Returns value, raised to min when it is lower. */
	public static double limitMin(double min, double value) {
		return Math.max(min, value);
	}
}

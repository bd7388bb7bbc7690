// Stand-in for the host simulation engine (not the engine itself): drawing helpers.
package com.xj.anylogic.engine.presentation;

import java.awt.BasicStroke;
import java.awt.Stroke;

public class UtilitiesDrawing {
	public static Stroke getDefaultStroke() {
		return new BasicStroke(1);
	}
}

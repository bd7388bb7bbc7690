// Stand-in for the host simulation engine (not the engine itself): where a shape is drawn: in 2D, in 3D or in both.
package com.xj.anylogic.engine.presentation;

public enum ShapeDrawMode {
	SHAPE_DRAW_2D, SHAPE_DRAW_3D, SHAPE_DRAW_2D3D;

	public boolean has3D() {
		return this != SHAPE_DRAW_2D;
	}
}

// Stand-in for the host simulation engine (not the engine itself): a straight line from its position to position + (dx, dy).
package com.xj.anylogic.engine.presentation;

public class ShapeLine extends Shape {
	private double dx, dy;

	public double getDx() {
		return dx;
	}

	public double getDy() {
		return dy;
	}

	public void setDy(double dy) {
		this.dy = dy;
	}
}

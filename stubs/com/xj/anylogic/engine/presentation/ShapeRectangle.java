// Stand-in for the host simulation engine (not the engine itself): a rectangle.
package com.xj.anylogic.engine.presentation;

public class ShapeRectangle extends Shape {
	private double width, height, zHeight;

	public void setWidth(double width) {
		this.width = width;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public void setZHeight(double zHeight) {
		this.zHeight = zHeight;
	}
}

// Stand-in for the host simulation engine (not the engine itself): an oval around its position, with radii along x and y.
package com.xj.anylogic.engine.presentation;

import java.awt.Color;

public class ShapeOval extends Shape {
	private double radiusX, radiusY;

	public ShapeOval() {
	}

	/** The angle argument is not kept: the host's rotation is not rebuilt. */
	public ShapeOval(ShapeDrawMode drawMode, boolean isClosed, double x, double y, double angle, double z,
			Color lineColor, Color fillColor, double width, double height, double lineWidth, double lineWidthFactor,
			LineStyle lineStyle) {
		this(isClosed, x, y, z, lineColor, fillColor, width, height, lineWidth, lineStyle);
		setDrawMode(drawMode);
	}

	public ShapeOval(boolean isClosed, double x, double y, double z, Color lineColor, Color fillColor, double width,
			double height, double lineWidth, LineStyle lineStyle) {
		setPos(x, y);
		setZ(z);
		setLineColor(lineColor);
		setFillColor(fillColor);
		radiusX = width / 2;
		radiusY = height / 2;
		setLineWidth(lineWidth);
		setLineStyle(lineStyle);
	}

	public double getRadiusX() {
		return radiusX;
	}

	public double getRadiusY() {
		return radiusY;
	}

	public void setRadius(double radius) {
		radiusX = radius;
		radiusY = radius;
	}

	/** The host calls this when the oval is clicked at (x, y); true when the click is handled. */
	public boolean onClick(double x, double y) {
		return false;
	}
}

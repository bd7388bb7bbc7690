// Stand-in for the host simulation engine (not the engine itself): a polyline: points relative to its position.
package com.xj.anylogic.engine.presentation;

import com.xj.anylogic.engine.Path3D;

import java.awt.Color;
import java.util.Arrays;

public class ShapePolyLine extends Shape implements Path3D {
	private double zOffset;
	private double[] dx = {}, dy = {};

	public ShapePolyLine() {
	}

	/** The z points are not kept: the host's 3D rendering is not rebuilt. */
	public ShapePolyLine(ShapeDrawMode drawMode, boolean isClosed, double x, double y, double zOffset,
			Color lineColor, Color fillColor, int size, double[] xpoints, double[] ypoints, double[] zpoints,
			boolean isMultiselected, double lineWidth, double lineWidthFactor, LineStyle lineStyle) {
		this(isClosed, x, y, lineColor, fillColor, size, xpoints, ypoints, isMultiselected, lineWidth, lineStyle);
		setDrawMode(drawMode);
		this.zOffset = zOffset;
	}

	public ShapePolyLine(boolean isClosed, double x, double y, Color lineColor, Color fillColor, int size,
			double[] xpoints, double[] ypoints, boolean isMultiselected, double lineWidth, LineStyle lineStyle) {
		setPos(x, y);
		setLineColor(lineColor);
		setFillColor(fillColor);
		dx = Arrays.copyOf(xpoints, size);
		dy = Arrays.copyOf(ypoints, size);
		setLineWidth(lineWidth);
		setLineStyle(lineStyle);
	}

	@Override
	public double getZOffset() {
		return zOffset;
	}

	public int getNPoints() {
		return dx.length;
	}

	/** Keeps the points already there. */
	public void setNPoints(int n) {
		dx = Arrays.copyOf(dx, n);
		dy = Arrays.copyOf(dy, n);
	}

	public double getPointDx(int i) {
		return dx[i];
	}

	public double getPointDy(int i) {
		return dy[i];
	}

	public void setPoint(int i, double dx, double dy) {
		this.dx[i] = dx;
		this.dy[i] = dy;
	}
}

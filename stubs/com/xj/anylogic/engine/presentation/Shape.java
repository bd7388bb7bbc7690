// Stand-in for the host simulation engine (not the engine itself): a plain holder of a shape's
// properties: a getter returns what its setter set. The host's drawing is not rebuilt.
package com.xj.anylogic.engine.presentation;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.io.Serializable;

public abstract class Shape implements Serializable {
	private String name;
	ShapeGroup group;
	private ShapeDrawMode drawMode = ShapeDrawMode.SHAPE_DRAW_2D;
	private boolean visible = true;
	private double x, y, z;
	private Color lineColor, fillColor;
	private double lineWidth = 1;
	private LineStyle lineStyle = LineStyle.LINE_STYLE_SOLID;

	/** The name the host gives the shape: the name it has in the model. */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The group the shape was added to, or null. */
	public ShapeGroup getGroup() {
		return group;
	}

	public ShapeDrawMode getDrawMode() {
		return drawMode;
	}

	public void setDrawMode(ShapeDrawMode drawMode) {
		this.drawMode = drawMode;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public void setX(double x) {
		this.x = x;
	}

	public void setY(double y) {
		this.y = y;
	}

	public void setZ(double z) {
		this.z = z;
	}

	public void setPos(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public Color getLineColor() {
		return lineColor;
	}

	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}

	public void setFillColor(Color fillColor) {
		this.fillColor = fillColor;
	}

	public void setLineWidth(double lineWidth) {
		this.lineWidth = lineWidth;
	}

	public void setLineStyle(LineStyle lineStyle) {
		this.lineStyle = lineStyle;
	}

	/** The host draws the shape here; this stand-in draws nothing. */
	public void draw(Panel panel, Graphics2D g, AffineTransform transform, boolean selected) {
	}
}

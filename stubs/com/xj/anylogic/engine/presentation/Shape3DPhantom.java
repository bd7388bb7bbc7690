// Stand-in for the host simulation engine (not the engine itself): a shape that shows another shape at
// its own position and rotation. The host's drawing and 3D rendering are not rebuilt.
package com.xj.anylogic.engine.presentation;

public class Shape3DPhantom extends Shape {
	private Shape shape;
	private double rotationZ, rotationY;

	public void setShape(Shape shape) {
		this.shape = shape;
	}

	public void setPos(double x, double y, double z) {
		setPos(x, y);
		setZ(z);
	}

	/** The heading, in radians. */
	public double getRotationZ() {
		return rotationZ;
	}

	public void setRotationZ(double rotationZ) {
		this.rotationZ = rotationZ;
	}

	public void setRotationY(double rotationY) {
		this.rotationY = rotationY;
	}
}

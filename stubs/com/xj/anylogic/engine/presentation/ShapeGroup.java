// Stand-in for the host simulation engine (not the engine itself): a group that keeps its member shapes.
package com.xj.anylogic.engine.presentation;

import com.xj.anylogic.engine.Presentable;

import java.util.ArrayList;
import java.util.List;

public class ShapeGroup extends Shape {
	private final Presentable presentable;
	private final List<Shape> shapes = new ArrayList<>();

	public ShapeGroup() {
		this(null);
	}

	/** A group drawn in the given presentable, such as an agent. */
	public ShapeGroup(Presentable presentable) {
		this.presentable = presentable;
	}

	public Presentable getPresentable() {
		return presentable;
	}

	public void add(Shape shape) {
		shapes.add(shape);
		shape.group = this;
	}

	public int size() {
		return shapes.size();
	}

	public Shape get(int i) {
		return shapes.get(i);
	}
}

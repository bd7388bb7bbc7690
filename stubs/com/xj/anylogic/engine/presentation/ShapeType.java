// Stand-in for the host simulation engine (not the engine itself): the kinds of shapes.
package com.xj.anylogic.engine.presentation;

public enum ShapeType {
	SHAPE_GROUP, SHAPE_OVAL, SHAPE_TEXT, SHAPE_POLYLINE, SHAPE_ROUNDED_RECTANGLE, SHAPE_LINE
}

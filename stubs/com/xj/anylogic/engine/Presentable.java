// Stand-in for the host simulation engine (not the engine itself): constants of objects that have a presentation.
package com.xj.anylogic.engine;

import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.ShapeType;
import com.xj.anylogic.engine.presentation.TextAlignment;

public interface Presentable {
	LineStyle LINE_STYLE_SOLID = LineStyle.LINE_STYLE_SOLID;
	TextAlignment ALIGNMENT_RIGHT = TextAlignment.ALIGNMENT_RIGHT;
	ShapeType SHAPE_GROUP = ShapeType.SHAPE_GROUP;
	ShapeType SHAPE_OVAL = ShapeType.SHAPE_OVAL;
	ShapeType SHAPE_TEXT = ShapeType.SHAPE_TEXT;
	ShapeType SHAPE_POLYLINE = ShapeType.SHAPE_POLYLINE;
	ShapeType SHAPE_ROUNDED_RECTANGLE = ShapeType.SHAPE_ROUNDED_RECTANGLE;
	ShapeType SHAPE_LINE = ShapeType.SHAPE_LINE;
}

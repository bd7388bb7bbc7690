/*
 * Supplies the 3D variant of the rail shape factory: ShapeFactory3D instantiates this class by its
 * full name once all engine 3D shape classes load, and from then on every factory shape is built
 * here in the combined 2D and 3D draw mode, without the missing-3D warning.
 */
package com.xj.anylogic.libraries.rail6;

import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.Shape;
import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapeOval;
import com.xj.anylogic.engine.presentation.ShapePolyLine;
import com.xj.anylogic.engine.presentation.ShapeRectangle;
import com.xj.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;

public class Utils3DImpl_xjal extends ShapeFactory3D
{
    @Override
    final ShapePolyLine createPolyLine(boolean isClosed, double xOffset, double yOffset, double zOffset,
                                       java.awt.Color lineColor, java.awt.Color fillColor, int size,
                                       double[] xpoints, double[] ypoints, double[] zpoints,
                                       boolean isMultiselected, double lineWidth, double lineWidthFactor,
                                       LineStyle lineStyle)
    {
        // Unlike the fallback, this passes the z offset, z points and line width on to the
        // 3D-capable constructor.
        return new ShapePolyLine(ShapeDrawMode.SHAPE_DRAW_2D3D, isClosed, xOffset, yOffset, zOffset,
                lineColor, fillColor, size, xpoints, ypoints, zpoints, isMultiselected,
                lineWidth, lineWidthFactor, lineStyle);
    }

    @Override
    final ShapeOval createOval(boolean isClosed, double xOffset, double yOffset, double unused, double zOffset,
                               java.awt.Color lineColor, java.awt.Color fillColor, double width, double height,
                               double lineWidth, double lineWidthFactor, LineStyle lineStyle)
    {
        return new ShapeOval(ShapeDrawMode.SHAPE_DRAW_2D3D, isClosed, xOffset, yOffset, unused, zOffset,
                lineColor, fillColor, width, height, lineWidth, lineWidthFactor, lineStyle);
    }

    @Override
    final ShapeRectangle createRectangle(double zOffset, double zHeight)
    {
        ShapeRectangle shape = new ShapeRectangle();
        // Puts the rectangle into the combined 2D and 3D draw mode, lifts it to zOffset and gives
        // it zHeight as its vertical extent; for RailCarShape bodies that is 1.5 times the car
        // width in pixels.
        shape.setDrawMode(ShapeDrawMode.SHAPE_DRAW_2D3D);
        shape.setZ(zOffset);
        shape.setZHeight(zHeight);
        return shape;
    }

    @Override
    final boolean is3DShape(Shape shape)
    {
        // Repeats the base test: the draw mode has 3D and the shape is not a top-level
        // presentation group.
        return shape.getDrawMode().has3D() && !(shape instanceof ShapeTopLevelPresentationGroup);
    }
}

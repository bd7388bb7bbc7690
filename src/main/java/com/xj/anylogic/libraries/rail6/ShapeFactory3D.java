/*
 * Chooses once, when the class loads, whether rail library shapes are built in a 3D-capable draw
 * mode or as plain 2D shapes, and then hands out the matching shape objects. The static
 * initializer probes for the engine's 3D shape classes and, if all of them load, reflectively
 * creates the Utils3DImpl_xjal subclass; otherwise it keeps an instance of this class. The static
 * create-default methods all route through that single instance, whose overridable create methods
 * build the shapes, so callers such as RailCarShape never see which variant is active.
 */
package com.xj.anylogic.libraries.rail6;

import com.xj.anylogic.engine.Locatable2D;
import com.xj.anylogic.engine.Locatable3D;
import com.xj.anylogic.engine.Presentable;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.Shape;
import com.xj.anylogic.engine.presentation.ShapeOval;
import com.xj.anylogic.engine.presentation.ShapePolyLine;
import com.xj.anylogic.engine.presentation.ShapeRectangle;
import com.xj.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

/**
 * Shapes in this library can be 3D, depending on whether the 3D package is available. If it
 * is not, instances of this class are created instead.
 */
class ShapeFactory3D
{
    /*
     * Initialize singleton instance -- either a Utils3DImpl_xjal or a ShapeFactory3D depending
     * on whether the 3D libraries are available
     */
    private static final ShapeFactory3D instance;

    /**
     * Runs before any static factory method can be used, so instance is assigned exactly once and
     * is never null afterwards.
     */
    static
    {
        ShapeFactory3D newInstance = null;
        try
        {
            /*
             * If any of the required 3D classes is missing, an exception is thrown here and the
             * 2D fallback is used.
             */
            Class.forName("com.xj.anylogic.engine.presentation.Shape3DPolyLine");
            Class.forName("com.xj.anylogic.engine.presentation.Shape3DRectangle");
            Class.forName("com.xj.anylogic.engine.presentation.Shape3DLine");
            Class.forName("com.xj.anylogic.engine.presentation.Shape3DOval");
            Class.forName("com.xj.anylogic.engine.presentation.Shape3DObject");
            Class.forName("com.xj.anylogic.engine.presentation.Shape3DImage");
            Class.forName("com.xj.anylogic.engine.presentation.Shape3DText");
            
            // The subclass is looked up by its full name, so renaming or moving it makes this
            // lookup fail and silently selects the 2D fallback; newInstance needs its public
            // no-argument constructor.
            Class cls = Class.forName("com.xj.anylogic.libraries.rail6.Utils3DImpl_xjal");
            newInstance = (ShapeFactory3D) cls.newInstance();
        } catch (Throwable t) { }
        instance = (newInstance != null) ? newInstance : new ShapeFactory3D();
    }

    /** Flag set to true if warning about missing 3D libraries has not yet been printed */
    private boolean warningPending = true;

    /** Print warning about missing 3D libraries once */
    private void warnMissing3D()
    {
        // Only the fallback's create methods call this, so the message goes to standard error with
        // the first fallback shape built and is not repeated by this instance.
        if (warningPending)
        {
            warningPending = false;
            System.err.println("The required 3D Libraries are not found");
        }
    }

    /**
     * Returns total Z position of a Locatable2D
     */
    private static double totalZ(Locatable2D item)
    {
        double totalZ = 0.0;
        // Items that are not Locatable3D count as lying at z 0; for example, a Locatable3D at z
        // 2.0 with a z offset of 0.5 gives 2.5.
        if (item instanceof Locatable3D)
        {
            Locatable3D locatable = (Locatable3D) item;
            totalZ = locatable.getZ() + locatable.getZOffset();
        }
        return totalZ;
    }

    /**
     * Allocate polyline presentation
     */
    private static ShapePolyLine buildPolyLine(boolean isClosed, double xOffset, double yOffset, double zOffset,
                                               java.awt.Color lineColor, java.awt.Color fillColor, int size,
                                               double[] xpoints, double[] ypoints, double[] zpoints,
                                               boolean isMultiselected, double lineWidth, double lineWidthFactor,
                                               LineStyle lineStyle)
    {
        return instance.createPolyLine(true, 0, 0, zOffset, lineColor, null, 3,
                xpoints, ypoints, zpoints, false, lineWidth, 1.0, lineStyle);
    }

    /**
     * Returns default shape used for polylines in this library
     */
    static ShapePolyLine createDefaultPolyLine(double lineFactor, double thickness)
    {
        // Builds a closed, black, unfilled, solid three-point polyline through (0,0), (10,10) and
        // (10,10) at z 0, with thickness as its line width.
        return instance.createPolyLine(true, 0, 0, 0, UtilitiesColor.black, null,
                3, new double[] {0, 10, 10}, new double[] {0, 10, 10}, new double[] {0, 0, 0},
                false, thickness, 1.0, Presentable.LINE_STYLE_SOLID);
    }

    /**
     * In the 2D fallback, the plain ShapePolyLine constructor used here takes no z offset, z
     * points or lineWidth, so those arguments are not passed on.
     */
    ShapePolyLine createPolyLine(boolean isClosed, double xOffset, double yOffset, double zOffset,
                                 java.awt.Color lineColor, java.awt.Color fillColor, int size,
                                 double[] xpoints, double[] ypoints, double[] zpoints,
                                 boolean isMultiselected, double lineWidth, double lineWidthFactor,
                                 LineStyle lineStyle)
    {
        warnMissing3D();
        return new ShapePolyLine(isClosed, xOffset, yOffset, lineColor, fillColor, size,
                xpoints, ypoints, isMultiselected, lineWidthFactor, lineStyle);
    }

    private static ShapeOval buildOval(boolean isClosed, double xOffset, double yOffset, double unused, double zOffset,
                                       java.awt.Color lineColor, java.awt.Color fillColor, double width, double height,
                                       double lineWidth, double lineWidthFactor, LineStyle lineStyle)
    {
        return instance.createOval(true, 0, 0, unused, zOffset, lineColor, null, width, height,
                lineWidth, 1.0, lineStyle);
    }

    static ShapeOval createDefaultOval(double lineFactor, double thickness)
    {
        return instance.createOval(true, 0, 0, 0, 0,
                UtilitiesColor.black, null, 10, 10,
                thickness, 1.0, Presentable.LINE_STYLE_SOLID);
    }

    ShapeOval createOval(boolean isClosed, double xOffset, double yOffset, double unused, double zOffset,
                         java.awt.Color lineColor, java.awt.Color fillColor, double width, double height,
                         double lineWidth, double lineWidthFactor, LineStyle lineStyle)
    {
        warnMissing3D();
        return new ShapeOval(isClosed, xOffset, yOffset, zOffset, lineColor, fillColor, width, height,
                lineWidthFactor, lineStyle);
    }

    /**
     * RailCarShape calls this for its default car body, passing 0 as zOffset and one and a half
     * times the car width in pixels as zHeight.
     */
    static ShapeRectangle createDefaultRectangle(double zOffset, double zHeight)
    {
        return instance.createRectangle(zOffset, zHeight);
    }

    /**
     * Creates new ShapeRectangle
     */
    ShapeRectangle createRectangle(double zOffset, double zHeight)
    {
        // The fallback returns a default rectangle and uses neither zOffset nor zHeight; callers
        // set its size and position afterwards.
        warnMissing3D();
        return new ShapeRectangle();
    }

    private static boolean isThreeD(Shape shape)
    {
        return instance.is3DShape(shape);
    }

    /**
     * This is true only for shapes whose draw mode includes 3D, and it excludes top-level
     * presentation groups even when their mode has 3D.
     */
    boolean is3DShape(Shape shape)
    {
        return shape.getDrawMode().has3D()
                && !(shape instanceof ShapeTopLevelPresentationGroup);
    }
}

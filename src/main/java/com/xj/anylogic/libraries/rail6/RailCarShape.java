package com.xj.anylogic.libraries.rail6;

import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.Shape;
import com.xj.anylogic.engine.presentation.Shape3DPhantom;
import com.xj.anylogic.engine.presentation.ShapeGroup;
import com.xj.anylogic.engine.presentation.ShapeRectangle;
import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.engine.presentation.UtilitiesDrawing;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.io.Serializable;

/**
 * Used to represent the shapes of RailCars when 3D is present.
 */
final class RailCarShape extends Shape3DPhantom implements Serializable
{
    /** Serial version ID, for serialization */
    private static final long serialVersionUID = 1L;

    /** RailCar represented */
    private RailCar car;

    /** Group holding the default body shape (only used for default) */
    private ShapeGroup group;

    /** Main body of car (only used for default) */
    private ShapeRectangle body;

    /** Temporary object for finding point along track */
    private RailYard.RailYardPoint frontPoint = new RailYard.RailYardPoint();

    /** Temporary object for finding point along track */
    private RailYard.RailYardPoint backPoint = new RailYard.RailYardPoint();

    /**
     * Instantiates a new shape
     * @param theCar RailCar to represent
     */
    public RailCarShape(RailCar theCar)
    {
        super();
        this.car = theCar;
    }

    @Override
    public final void draw(Panel panel, Graphics2D g, AffineTransform affineTransform, boolean selected)
    {
        RailYard railYard = car.getRailYard();

        Shape carShape;
        // A car without its own shape gets a default rectangle body, built once and then reused.
        if ((carShape = car.getShape()) == null)
        {
            // Compute spatial characteristics of RailCar.
            double lengthPx = railYard.metersToPx(car.getLength());
            double widthPx = railYard.metersToPx(car.getWidth());

            // Body length and x are set only when the group is built. Later length changes do not
            // resize it, but y, height and colour refresh every draw.
            if (group == null)
            {
                group = new ShapeGroup(car.getRailYard().railYardShapes.getPresentable());
                // The z height is 1.5 times the car width in pixels.
                body = ShapeFactory3D.createDefaultRectangle(0.0, widthPx * 1.5);
                // The body is 2 px shorter than the car and centred on the origin: a 40 px car
                // gives a 38 px body starting at x -19.
                body.setWidth(lengthPx - 2.0);
                body.setX(-(lengthPx - 2.0) / 2.0);
                body.setLineColor(null);
                group.add(body);
            }

            body.setY(-widthPx / 2.0);
            body.setHeight(widthPx);
            body.setFillColor(car.getColor());
            this.setShape(group);
        } else this.setShape(carShape);

        Track frontTrack = car.getTrack(true);
        double frontLoc = car.getTrackOffset(0);
        Track backTrack = car.getTrack(false);
        double backLoc = car.getTrackOffset(1);

        // frontPoint and backPoint are reused fields, overwritten on every draw.
        frontTrack.pointAt(frontLoc, frontPoint);
        backTrack.pointAt(backLoc, backPoint);
        double dx = frontPoint.x - backPoint.x;
        double dy = frontPoint.y - backPoint.y;
        // Height comes from the front track only.
        double z = frontTrack.getTopZ();
        // Offset to center
        this.setPos(backPoint.x + dx / 2.0, backPoint.y + dy / 2.0, z);
        // Heading points from back to front; atan2 also covers dx 0.
        setRotationZ(Math.atan2(dy, dx));
        setRotationY(0);
        super.draw(panel, g, affineTransform, selected);

        // Draw a red circle around a highlighted car
        if (car.highlighted)
        {
            // Diameter equals the front-to-back distance: points 30 px apart give diameter 30 and
            // radius 15.
            double h = Math.sqrt(dx * dx + dy * dy);
            int diam = (int) Math.round(h);
            int rad = (int) Math.round(h / 2.);
            // The circle is drawn in the caller's transform, not the car's rotated one.
            g.setTransform(affineTransform);
            g.translate(backPoint.x + dx / 2.0, backPoint.y + dy / 2.0);
            g.setColor(UtilitiesColor.red);
            g.setStroke(UtilitiesDrawing.getDefaultStroke());
            g.drawOval(-rad, -rad, diam, diam);
        }
    }

}

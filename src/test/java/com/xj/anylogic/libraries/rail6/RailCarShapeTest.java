/*
 * Checks where a car's shape is drawn and that highlighting shows: the car sits midway between its
 * ends, points along the chord joining them, and turns red when highlighted.
 */
package com.xj.anylogic.libraries.rail6;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class RailCarShapeTest {

    /**
     * Renders into an opaque 800×200 image and looks for any pixel exactly 0xFFFF0000, pure red at
     * full alpha.
     */
    private static boolean drawsRed(RailCarShape shape) {
        BufferedImage image = new BufferedImage(800, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        shape.draw(null, g, g.getTransform(), false);
        for (int x = 0; x < image.getWidth(); x++)
            for (int yy = 0; yy < image.getHeight(); yy++)
                if (image.getRGB(x, yy) == 0xFFFF0000)
                    return true;
        return false;
    }

    @Test
    void carIsDrawnBetweenItsEndsWithTheTrackHeading() {
        TestYard y = TestYard.standard();
        // The front at 42.14 m is 5.07 m into upper's last 45° leg, at (685.86, 85.86) px. The
        // back, 8 m behind at 34.14 m, is on the flat top at (620.71, 50). Their midpoint is
        // (653.28, 67.93), and atan2(35.86, 65.15) is about 0.503 rad.
        Train train = y.train(y.upper, 30 + 10 * Math.sqrt(2) - 2, true, 8);
        // addCar appends each car's shape to the group, so the last entry belongs to the car just
        // placed.
        RailCarShape shape = (RailCarShape) y.group.get(y.group.size() - 1);

        assertFalse(drawsRed(shape));
        assertEquals(653.284, shape.getX(), 1e-3);
        assertEquals(67.929, shape.getY(), 1e-3);
        assertEquals(0.50316, shape.getRotationZ(), 1e-5);

        train.get(0).highlight(true);
        assertTrue(drawsRed(shape));
    }
}

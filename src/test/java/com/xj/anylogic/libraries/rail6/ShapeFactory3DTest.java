/*
 * Checks both factory paths: with the 3D marker classes present, the static helper gives a
 * 2D-and-3D rectangle at z 2, while a factory built directly falls back to 2D and warns on
 * standard error only once.
 */
package com.xj.anylogic.libraries.rail6;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.xj.anylogic.engine.presentation.ShapeDrawMode;
import com.xj.anylogic.engine.presentation.ShapeRectangle;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class ShapeFactory3DTest {

    @Test
    void threeDFactoryIsUsedWhenThe3DClassesAreThere() {
        ShapeRectangle rectangle = ShapeFactory3D.createDefaultRectangle(2, 5);
        assertEquals(ShapeDrawMode.SHAPE_DRAW_2D3D, rectangle.getDrawMode());
        assertEquals(2, rectangle.getZ());
    }

    @Test
    void twoDFallbackWarnsOnce() {
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Standard error goes to an auto-flushed buffer so each line is there when read, and
        // finally puts the old stream back for later tests.
        System.setErr(new PrintStream(captured, true));
        try {
            ShapeFactory3D fallback = new ShapeFactory3D();
            assertEquals(ShapeDrawMode.SHAPE_DRAW_2D, fallback.createRectangle(0, 5).getDrawMode());
            // A second call, so the exact one-line expectation below proves the warning is not
            // printed again.
            fallback.createRectangle(0, 5);
        } finally {
            System.setErr(err);
        }
        assertEquals("The required 3D Libraries are not found" + System.lineSeparator(), captured.toString());
    }
}

package com.xj.anylogic.libraries.rail6;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.xj.anylogic.engine.presentation.ShapeDrawMode;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class ShapeFactory3DTest {

    @Test
    void threeDFactoryIsUsedWhenThe3DClassesAreThere() {
        assertEquals(ShapeDrawMode.SHAPE_DRAW_2D3D, ShapeFactory3D.createDefaultRectangle(0, 5).getDrawMode());
    }

    @Test
    void twoDFallbackWarnsOnce() {
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setErr(new PrintStream(captured, true));
        try {
            ShapeFactory3D fallback = new ShapeFactory3D();
            assertEquals(ShapeDrawMode.SHAPE_DRAW_2D, fallback.createRectangle(0, 5).getDrawMode());
            fallback.createRectangle(0, 5);
        } finally {
            System.setErr(err);
        }
        assertEquals("The required 3D Libraries are not found" + System.lineSeparator(), captured.toString());
    }
}

/*
 * Checks a track's free space and colour as cars arrive, and where a crossing line meets it.
 */
package com.xj.anylogic.libraries.rail6;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.xj.anylogic.engine.presentation.ShapeLine;

import org.junit.jupiter.api.Test;

class TrackTest {

    @Test
    void freeSpaceAndColourFollowTheCars() {
        TestYard y = TestYard.standard();
        Track west = y.track(y.west);
        assertEquals(Double.POSITIVE_INFINITY, west.getFreeSpace(true));
        assertEquals(y.yard.trackColorEmpty, y.west.getLineColor());

        // West is 30 m; cars of 8 and 6 from offset 28 fill 28 down to 14, leaving 14 m towards
        // offset 0 and 30 - 28 = 2 m at the other end.
        y.train(y.west, 28, true, 8, 6);
        assertEquals(14.0, west.getFreeSpace(true), 1e-9);
        assertEquals(2.0, west.getFreeSpace(false), 1e-9);
        assertEquals(y.yard.trackColorNonEmpty, y.west.getLineColor());
    }

    @Test
    void intersectionToOffsetGivesWhereALineCrossesOrMinusOne() {
        TestYard y = TestYard.standard();
        y.group.setPos(50, 20);
        ShapeLine cut = new ShapeLine();
        // Less the group's offset, the cut starts at (650, 30); upper's third vertex (300 + 350,
        // 100 - 50) lies 20 px below, within dy 40, after 50√2 px and 300 px of line, i.e. 5√2 +
        // 30 m. Lower stays at y 100, past the cut's end at 70, hence -1.
        cut.setPos(50 + 650, 20 + 30);
        cut.setDy(40);
        assertEquals(5 * Math.sqrt(2) + 30.0, y.track(y.upper).intersectionToOffset(cut), 1e-9);
        assertEquals(-1.0, y.track(y.lower).intersectionToOffset(cut));
    }
}

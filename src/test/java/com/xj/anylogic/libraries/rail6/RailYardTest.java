/*
 * Checks what create() builds from the shapes: track lengths in meters at 10 px per meter, each
 * switch at the right track ends with its stem as port 0, and the error for an oval that does not
 * hold exactly three ends.
 */
package com.xj.anylogic.libraries.rail6;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Set;

import org.junit.jupiter.api.Test;

class RailYardTest {

    @Test
    void buildsTracksInMetersAndJoinsSwitchesStemFirst() {
        TestYard y = TestYard.standard();
        // West's 300 px and lower's 400 px divide to 30 m and 40 m. Upper's two 45° legs add
        // 2·50√2 px to its 300 px.
        assertEquals(30.0, y.track(y.west).getLength(), 1e-9);
        assertEquals(40.0, y.track(y.lower).getLength(), 1e-9);
        assertEquals(30.0 + 10 * Math.sqrt(2), y.track(y.upper).getLength(), 1e-9);

        Switch a = y.switchOf(y.west, true), b = y.switchOf(y.east, false);
        assertSame(y.a, a.getOval());
        assertSame(y.b, b.getOval());
        assertNull(y.switchOf(y.west, false));
        assertNull(y.switchOf(y.east, true));
        assertSame(a, y.switchOf(y.lower, false));
        assertSame(b, y.switchOf(y.upper, true));

        // create() passes B's ends in scan order lower, upper, east, yet east comes back as port
        // 0, so the stem is port 0 whatever the scan order.
        assertSame(y.track(y.west), a.getTrack(0));
        assertEquals(Set.of(y.track(y.lower), y.track(y.upper)), Set.of(a.getTrack(1), a.getTrack(2)));
        assertSame(y.track(y.east), b.getTrack(0));
        assertEquals(Set.of(y.track(y.lower), y.track(y.upper)), Set.of(b.getTrack(1), b.getTrack(2)));
    }

    @Test
    void reportsSwitchWithWrongNumberOfTrackEnds() {
        TestYard y = new TestYard();
        // Left ends and right starts at (100, 0), so only two ends lie in joint and create() stops
        // with the error.
        y.line("left", 0, 0, 100, 0);
        y.line("right", 100, 0, 100, 0);
        y.oval("joint", 100, 0);
        RuntimeException e = assertThrows(RuntimeException.class, y.yard::create);
        assertEquals("The switch 'joint' must join 3 track ends, but 2 lie inside it", e.getMessage());
    }
}

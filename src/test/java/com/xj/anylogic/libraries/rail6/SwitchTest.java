/*
 * Exercises a switch of the standard yard: its click indicator, how the selected branch steers
 * nextTrack, and the errors for foreign tracks and for a badly shaped junction.
 */
package com.xj.anylogic.libraries.rail6;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.xj.anylogic.engine.presentation.ShapeOval;

import org.junit.jupiter.api.Test;

class SwitchTest {

    /** The oval that the switch added over its own: the indicator the host delivers clicks to */
    private static ShapeOval indicator(TestYard y, Switch sw) {
        // The indicator is taken to be the oval in the group that is not the switch's own but
        // shares its x; null when there is none.
        for (int i = 0; i < y.group.size(); i++)
            if (y.group.get(i) instanceof ShapeOval && y.group.get(i) != sw.getOval()
                    && y.group.get(i).getX() == sw.getOval().getX())
                return (ShapeOval) y.group.get(i);
        return null;
    }

    @Test
    void clickOnIndicatorTogglesTheSelectedBranch() {
        TestYard y = TestYard.standard();
        Switch a = y.switchOf(y.west, true);
        Track west = y.track(y.west), lower = y.track(y.lower), upper = y.track(y.upper);
        assertSame(a.getTrack(1), a.getSelectedTrack());
        a.setSelectedTrack(lower);
        assertSame(lower, a.nextTrack(west));

        // (300, 100) is where switch A sits; the click flips the selection from lower to upper,
        // while from both branches the way leads back to west.
        assertTrue(indicator(y, a).onClick(300, 100));
        assertSame(upper, a.getSelectedTrack());
        assertSame(upper, a.nextTrack(west));
        assertSame(west, a.nextTrack(lower));
        assertSame(west, a.nextTrack(upper));
    }

    @Test
    void refusesTracksNotJoinedToIt() {
        TestYard y = TestYard.standard();
        Switch a = y.switchOf(y.west, true);
        // East ends at switch B, not A, and west is A's trunk side rather than a branch, so both
        // calls are refused with these messages.
        assertEquals("nextTrack: the track east is not connected to the switch 'A'",
                assertThrows(RuntimeException.class, () -> a.nextTrack(y.track(y.east))).getMessage());
        assertEquals("Switch 'A' cannot set the track 'west' as selected",
                assertThrows(RuntimeException.class, () -> a.setSelectedTrack(y.track(y.west))).getMessage());
    }

    @Test
    void refusesThreeTracksLeavingOnOneSide() {
        TestYard y = new TestYard();
        // All three tracks leave (0, 0) to the right, with dy 0, 30 and -30 over 100 px, so every
        // angle between them is acute (about 17 and 33 degrees) and create finds no obtuse angle.
        y.line("t1", 0, 0, 100, 0);
        y.line("t2", 0, 0, 100, 30);
        y.line("t3", 0, 0, 100, -30);
        y.oval("fan", 0, 0);
        assertEquals("Illegal angles between segments at switch 'fan': there shoule be at least 2 obtuse angles",
                assertThrows(RuntimeException.class, y.yard::create).getMessage());
    }
}

package com.xj.anylogic.libraries.rail6;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.xj.anylogic.engine.presentation.ShapePolyLine;

import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class RouteTest {
    private final TestYard y = TestYard.standard();
    private final Switch a = y.switchOf(y.west, true), b = y.switchOf(y.east, false);

    /** A train on west, its front at 28 m, facing switch A */
    private final Train train = y.train(y.west, 28, true, 8);

    private void assertRoute(Route route, ShapePolyLine[] tracks, Switch... switches) {
        assertEquals(tracks.length, route.size());
        for (int i = 0; i < tracks.length; i++)
            assertSame(y.track(tracks[i]), route.getTrack(i));
        assertArrayEquals(switches, route.switches);
    }

    private static void assertRefused(String message, Executable makeRoute) {
        assertEquals(message, assertThrows(RuntimeException.class, makeRoute).getMessage());
    }

    @Test
    void searchTakesTheShortestWayAndTheOtherWhenItIsExcluded() {
        assertRoute(train.findRoute(true, y.east, 10, null), new ShapePolyLine[] {y.west, y.lower, y.east}, a, b);
        assertRoute(train.findRoute(true, y.east, 10, new ShapePolyLine[] {y.lower}),
                new ShapePolyLine[] {y.west, y.upper, y.east}, a, b);
    }

    @Test
    void searchEntersTheTargetOnlyWhereTheSwitchLeadsOntoIt() {
        // Through B, reached over lower, upper would be nearer its offset, but B leads from lower to east only
        assertRoute(train.findRoute(true, y.upper, 43, null), new ShapePolyLine[] {y.west, y.upper}, a);
    }

    @Test
    void searchEntersATargetReachableFromBothEndsAtTheEndNearerItsOffset() {
        // in runs into switch P, whose branches up and down lead through switches C and D onto the
        // two ends of loop (30 m); spurs c and d are the third tracks of C and D
        TestYard l = new TestYard();
        ShapePolyLine in = l.line("in", 0, 100, 300, 0);
        ShapePolyLine up = l.line("up", 300, 100, 50, -50, 150, -50);
        ShapePolyLine down = l.line("down", 300, 100, 50, 50, 150, 50);
        ShapePolyLine loop = l.line("loop", 450, 50, 100, 0, 100, 100, 0, 100);
        l.line("c", 350, 20, 100, 30);
        l.line("d", 350, 180, 100, -30);
        l.oval("P", 300, 100);
        l.oval("C", 450, 50);
        l.oval("D", 450, 150);
        l.yard.create();
        Train onIn = l.train(in, 28, true, 8);

        Route nearStart = onIn.findRoute(true, loop, 2, null), nearEnd = onIn.findRoute(true, loop, 28, null);
        assertSame(l.track(up), nearStart.getTrack(1));
        assertSame(l.track(down), nearEnd.getTrack(1));
        assertSame(l.track(loop), nearEnd.getTrack(2));
    }

    @Test
    void searchGoesOnFromASwitchOnlyWhereTheTrackItCameInByLeads() {
        // s runs into switch P, whose branches short (20 m) and long (74.14 m) both lead to switch
        // X: short onto a branch of X, which leads on to long alone; long, looping round, onto the
        // stem of X, which leads on to t; t runs into the stem of switch Y, whose branches are u1
        // and u2
        TestYard l = new TestYard();
        ShapePolyLine s = l.line("s", 0, 100, 300, 0);
        ShapePolyLine shortWay = l.line("short", 300, 100, 200, 0);
        ShapePolyLine longWay = l.line("long", 300, 100, 100, -100, 400, -100, 400, 0, 200, 0);
        ShapePolyLine t = l.line("t", 500, 100, -50, 100);
        ShapePolyLine u1 = l.line("u1", 450, 200, 0, 100);
        l.line("u2", 450, 200, -100, 50);
        l.oval("P", 300, 100);
        l.oval("X", 500, 100);
        l.oval("Y", 450, 200);
        l.yard.create();
        Train onS = l.train(s, 28, true, 8);

        Route route = onS.findRoute(true, u1, 5, null);
        assertArrayEquals(new Track[] {l.track(s), l.track(longWay), l.track(t), l.track(u1)}, route.tracks);
        // t, beyond the stem of X alone, is reached by long, though short comes to X first
        assertArrayEquals(new Track[] {l.track(s), l.track(longWay), l.track(t)}, onS.findRoute(true, t, 5, null).tracks);
    }

    @Test
    void sameSearchAgainIsAnsweredFromTheCache() {
        Route first = train.findRoute(true, y.east, 10, new ShapePolyLine[] {y.lower});
        Route again = train.findRoute(true, y.east, 10, new ShapePolyLine[] {y.lower});
        assertSame(first.tracks, again.tracks);
    }

    @Test
    void searchWithNoWayInIsRefused() {
        // Leaving lower through B leads on to east alone, which ends open: switch A, west's way in, is out of reach
        Train onLower = y.train(y.lower, 20, true, 8);
        assertRefused("There is no straight route from lower, offset 20 to west, offset 10\n"
                + "if starting towards the end of lower", () -> onLower.findRoute(true, y.west, 10, null));
    }

    @Test
    void searchForAPointAheadOnTheSameTrackGivesThatTrackAlone() {
        assertRoute(train.findRoute(true, y.west, 29, null), new ShapePolyLine[] {y.west});
    }

    @Test
    void givenListGivesItsTracksAndSwitches() {
        ShapePolyLine[] tracks = {y.west, y.upper, y.east};
        assertRoute(train.createRoute(true, tracks, y.east, 10), tracks, a, b);
    }

    @Test
    void givenListsThatCannotBeTravelledAreRefused() {
        assertRefused("The first track in the route must be the current track",
                () -> train.createRoute(true, new ShapePolyLine[] {y.lower, y.east}, y.east, 10));
        assertRefused("The track west is not directly connected to the next track in the route: east",
                () -> train.createRoute(true, new ShapePolyLine[] {y.west, y.east}, y.east, 10));
        assertRefused("The track west is open-ended and not connected to the next track in the route: lower",
                () -> train.createRoute(false, new ShapePolyLine[] {y.west, y.lower}, y.lower, 10));
        assertRefused("The target offset is already behind, given the route and the direction of movement",
                () -> train.createRoute(true, new ShapePolyLine[] {y.west}, y.west, 5));
    }

    @Test
    void routeFinderFindsNothingBeyondExcludedTracks() {
        RouteFinder finder = new RouteFinder();
        assertNotNull(finder.findRoute(y.track(y.west), b, true, Set.of(y.track(y.lower))));
        assertNull(finder.findRoute(y.track(y.west), b, true, Set.of(y.track(y.lower), y.track(y.upper))));
    }
}

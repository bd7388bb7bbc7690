/*
 * Runs a train source in the standard yard: timed arrivals and immediate injection, each train
 * collected through onExit, trains kept out of the yard, the arrival limit and its icon, clicks on
 * its icons, and the errors for trains that cannot be placed. Each test calls create before start
 * or inject.
 */
package com.xj.anylogic.libraries.rail6;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.ShapePolyLine;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TrainSourceTest {

    /**
     * Both ends of car i must lie on the given track; front and back are the offsets of its two
     * ends, and the orientation is read at the front.
     */
    private static void assertCar(Train train, int i, Track track, double front, double back, boolean orientation) {
        RailCar car = train.get(i);
        assertSame(track, car.getTrack(true));
        assertSame(track, car.getTrack(false));
        assertEquals(front, car.getOffset(true), 1e-9);
        assertEquals(back, car.getOffset(false), 1e-9);
        assertEquals(orientation, car.getOrientation(true));
    }

    @Test
    void trainsArriveAtTheInterarrivalTimeWithCarsAtTheirOffsets() {
        TestYard y = TestYard.standard();
        TestYard.TestSource source = new TestYard.TestSource(y, y.west, 28, 8, 6);
        source.create();
        source.start();

        // The first arrival comes 600 s after start: at 599 the arrival event is still pending,
        // and at 600 the train is out.
        y.engine.runUntil(599);
        assertEquals(0, source.count());
        assertTrue(source.source.arrival.isActive());
        y.engine.runUntil(600);
        assertEquals(1, source.count());
        Train first = source.trains.get(0);
        assertEquals(2, first.size());
        // With orientation true the cars run back from 28 towards offset 0: 28 - 8 = 20, then 20 -
        // 6 = 14.
        assertCar(first, 0, y.track(y.west), 28, 20, true);
        assertCar(first, 1, y.track(y.west), 20, 14, true);

        // These values are read again at the next arrival, so the second train uses them; with
        // orientation false the offsets grow from 2: 2 + 8 = 10, 10 + 6 = 16, 16 + 7 = 23.
        source.track = y.east;
        source.offset = 2;
        source.lengths = new double[] {8, 6, 7};
        source.set_orientation(false);
        y.engine.runUntil(1200);
        Train second = source.trains.get(1);
        assertEquals(3, second.size());
        assertCar(second, 0, y.track(y.east), 2, 10, false);
        assertCar(second, 1, y.track(y.east), 10, 16, false);
        assertCar(second, 2, y.track(y.east), 16, 23, false);
        assertEquals(2, source.count());
    }

    @Test
    void injectMakesATrainAtOnce() {
        TestYard y = TestYard.standard();
        TestYard.TestSource source = new TestYard.TestSource(y, y.upper, 40, 10);
        source.create();
        // inject makes a train at once without waiting for the schedule; one 10 m car from 40 ends
        // at 30.
        source.inject();
        assertEquals(1, source.count());
        assertCar(source.trains.get(0), 0, y.track(y.upper), 40, 30, true);
    }

    @Test
    void trainLeftOutOfTheYardHasItsCarsCoupledInOrder() {
        TestYard.TestSource source = new TestYard.TestSource(TestYard.standard(), null, 0, 8, 6, 7);
        // With no yard, no track and putInRailYard off, the cars sit on no track and are only
        // coupled: each car's true side holds the car before it, its false side the one after, and
        // the two ends hold null.
        source.railYard = null;
        source.setParameter("putInRailYard", false, false);
        source.create();
        source.inject();
        Train train = source.trains.get(0);
        assertNull(train.get(0).getTrack(true));
        assertNull(train.get(0).getCoupledCar(true));
        for (int i = 1; i < 3; i++) {
            assertSame(train.get(i - 1), train.get(i).getCoupledCar(true));
            assertSame(train.get(i), train.get(i - 1).getCoupledCar(false));
        }
        assertNull(train.get(2).getCoupledCar(false));
    }

    private static int shapeId(TrainSource<?, ?> source, String name) {
        // Returns the id of the first shape in the content for -1 whose name matches, or -1 when
        // none does.
        for (int id : source.getShapeGroupContent(-1))
            if (name.equals(source.getNameOfShape(id)))
                return id;
        return -1;
    }

    @Test
    void limitArrivalsStopsAfterMaxArrivalsAndTheIconShowsIt() {
        TestYard y = TestYard.standard();
        TestYard.TestSource source = new TestYard.TestSource(y, y.west, 28, 8);
        // Only one arrival is allowed: by 6000 s the event has stopped, the oval has turned from
        // gold to white and the count text from "0" to "1".
        source.setParameter("limitArrivals", true, false);
        source.setParameter("maxArrivals", 1, false);
        source.create();
        source.start();
        int oval = shapeId(source, "oval"), text = shapeId(source, "textOutCount");
        assertEquals(UtilitiesColor.gold, source.getShapeFillColor(oval, 0));
        assertEquals("0", source.getShapeText(text, 0));
        y.engine.runUntil(6000);
        assertEquals(1, source.count());
        assertFalse(source.source.arrival.isActive());
        assertEquals(UtilitiesColor.white, source.getShapeFillColor(oval, 0));
        assertEquals("1", source.getShapeText(text, 0));
    }

    @Test
    void clickOnAnIconOpensItsInspection() {
        TestYard.TestSource source = new TestYard.TestSource(TestYard.standard(), null, 0);
        List<String> inspected = new ArrayList<>();
        // The panel records the inspected names instead of printing them.
        Panel panel = new Panel() {
            @Override
            public void addInspect(double x, double y, Agent agent, String name) {
                inspected.add(name);
            }
        };
        // Each hit lies within 5 px of an icon, by the 10 by 10 square of modelElementContains,
        // naming in turn arrivalSchedule, putInRailYard and out; (200, 300) hits no icon and
        // returns false.
        assertTrue(source.onClickModelAt(panel, 352, 148, 1, false, false));
        assertTrue(source.onClickModelAt(panel, 350, 600, 1, false, false));
        assertTrue(source.onClickModelAt(panel, 100, 50, 1, false, false));
        assertFalse(source.onClickModelAt(panel, 200, 300, 1, false, false));
        assertEquals(List.of("arrivalSchedule", "putInRailYard", "out"), inspected);
    }

    private static void assertInjectFails(TestYard.TestSource source, String message) {
        // create runs first, so the message checked is the one inject throws.
        source.create();
        assertEquals(message, assertThrows(RuntimeException.class, source::inject).getMessage());
    }

    @Test
    void reportsTrainsThatCannotBePlaced() {
        TestYard y = TestYard.standard();
        TestYard.TestSource noYard = new TestYard.TestSource(y, y.west, 28, 8);
        noYard.railYard = null;
        assertInjectFails(noYard, "The rail yard is not specified");
        assertInjectFails(new TestYard.TestSource(y, null, 28, 8),
                "You must specify the track where the new train should be placed");
        ShapePolyLine elsewhere = new ShapePolyLine();
        elsewhere.setName("elsewhere");
        assertInjectFails(new TestYard.TestSource(y, elsewhere, 28, 8), "There is no such track in the rail yard: elsewhere");
        assertInjectFails(new TestYard.TestSource(y, y.west, 28), "There must be at least one car in the train");

        y.train(y.west, 28, true, 8);
        // The train already on west fills 28 to 20; a new 8 m car from 25 would fill 25 to 17 and
        // overlap it.
        assertInjectFails(new TestYard.TestSource(y, y.west, 25, 8),
                "The car being added on the track 'west' intersects with another car");
    }
}

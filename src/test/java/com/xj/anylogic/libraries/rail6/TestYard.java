package com.xj.anylogic.libraries.rail6;

import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.presentation.ShapeGroup;
import com.xj.anylogic.engine.presentation.ShapeOval;
import com.xj.anylogic.engine.presentation.ShapePolyLine;

import java.util.ArrayList;
import java.util.List;

/**
 * A yard drawn as a model draws it, at 10 px per meter: west (30 m) runs into switch A, which
 * splits into lower (40 m) and upper (44.14 m); they join again at switch B, from which east
 * (30 m) runs on.
 */
class TestYard {
    final Engine engine = new Engine();
    final ShapeGroup group = new ShapeGroup();
    final RailYard yard = new RailYard(engine, null, null);
    ShapePolyLine west, lower, upper, east;
    ShapeOval a, b;

    TestYard() {
        yard.setParametersToDefaultValues();
        yard.railYardShapes = group;
    }

    static TestYard standard() {
        TestYard y = new TestYard();
        y.west = y.line("west", 0, 100, 300, 0);
        y.lower = y.line("lower", 300, 100, 400, 0);
        y.upper = y.line("upper", 300, 100, 50, -50, 350, -50, 400, 0);
        y.east = y.line("east", 700, 100, 300, 0);
        y.a = y.oval("A", 300, 100);
        y.b = y.oval("B", 700, 100);
        y.yard.create();
        return y;
    }

    /** Polyline at (x, y) from (0, 0) through the given dx, dy pairs */
    ShapePolyLine line(String name, double x, double y, double... points) {
        ShapePolyLine line = new ShapePolyLine();
        line.setName(name);
        line.setPos(x, y);
        line.setNPoints(points.length / 2 + 1);
        for (int i = 0; i < points.length / 2; i++)
            line.setPoint(i + 1, points[2 * i], points[2 * i + 1]);
        group.add(line);
        return line;
    }

    ShapeOval oval(String name, double x, double y) {
        ShapeOval oval = new ShapeOval();
        oval.setName(name);
        oval.setPos(x, y);
        oval.setRadius(8);
        group.add(oval);
        return oval;
    }

    Track track(ShapePolyLine line) {
        return yard.getTrack(line);
    }

    Switch switchOf(ShapePolyLine line, boolean atEnd) {
        return track(line).getSwitch(atEnd);
    }

    /** The train that a TrainSource made by inject() puts on the track, its front car at offset */
    Train train(ShapePolyLine track, double offset, boolean orientation, double... lengths) {
        TestSource source = new TestSource(this, track, offset, lengths);
        source.orientation = orientation;
        source.create();
        source.inject();
        return source.trains.get(0);
    }

    /** A model's TrainSource: trains of the given car lengths on track, the front car at offset */
    static class TestSource extends TrainSource<Train, RailCar> {
        ShapePolyLine track;
        double offset;
        double[] lengths;
        final List<Train> trains = new ArrayList<Train>();

        TestSource(TestYard y, ShapePolyLine track, double offset, double... lengths) {
            super(y.engine, null, null);
            if (isTopLevelClass_xjal(TestSource.class))
                instantiateBaseStructure_xjal();
            setParametersToDefaultValues();
            railYard = y.yard;
            this.track = track;
            this.offset = offset;
            this.lengths = lengths;
        }

        @Override
        public ShapePolyLine track() { return track; }

        @Override
        public double offset(double length) { return offset; }

        @Override
        public int numberOfCars() { return lengths.length; }

        @Override
        public double[] carLengths() { return lengths; }

        @Override
        public void onExit(Train train) { trains.add(train); }
    }
}

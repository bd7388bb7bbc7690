/*
 * Drives the rail library from outside a model. main draws four tracks and two switch ovals into
 * one group, builds a RailYard from it, attaches an ArrivingTrains source, runs the engine for 20
 * minutes, and prints what it finds. The yard and the source share that group, which also collects
 * the car shapes and switch indicators the library adds. The source keeps every delivered train in
 * arrived for the route queries at the end. Each agent needs its calls in this order: defaults,
 * parameters, create, start.
 */
package yardexample;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.Shape;
import com.xj.anylogic.engine.presentation.Shape3DPhantom;
import com.xj.anylogic.engine.presentation.ShapeGroup;
import com.xj.anylogic.engine.presentation.ShapeLine;
import com.xj.anylogic.engine.presentation.ShapeOval;
import com.xj.anylogic.engine.presentation.ShapePolyLine;
import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.libraries.rail6.RailCar;
import com.xj.anylogic.libraries.rail6.RailYard;
import com.xj.anylogic.libraries.rail6.Switch;
import com.xj.anylogic.libraries.rail6.Track;
import com.xj.anylogic.libraries.rail6.Train;
import com.xj.anylogic.libraries.rail6.TrainSource;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: does the host's part for a small model and prints what the library computed. The
 * yard is drawn at 10 px per meter: track west runs into switch A, which splits into lower and
 * upper; they join again at switch B, from which east runs on.
 */
public class YardExample {

	/** A model's TrainSource: its dynamic parameters are these overrides. */
	static class ArrivingTrains extends TrainSource<Train, RailCar> {
		/** Each new train goes on the next of these tracks */
		final List<ShapePolyLine> trackOrder = new ArrayList<>();
		/** What onExit received */
		final List<Train> arrived = new ArrayList<>();

		ArrivingTrains(Engine engine, Agent owner, AgentList<? extends ArrivingTrains> population) {
			super(engine, owner, population);
			if (isTopLevelClass_xjal(ArrivingTrains.class)) {
				instantiateBaseStructure_xjal();
			}
		}

		@Override
		public ShapePolyLine track() {
			// Indexes trackOrder by count() modulo its size, so the tracks are used in turn: with
			// west, east, upper, a count() of 4 wraps to index 1, east. An empty trackOrder would
			// make this an integer division by zero, so main fills the list before start().
			return trackOrder.get(count() % trackOrder.size());
		}

		@Override
		public double offset(double length) {
			// Places the front 2 m short of the given length: 30 gives 28, and upper's 30 + 10√2
			// (about 44.14) gives about 42.14.
			return length - 2;
		}

		@Override
		public int numberOfCars() {
			return 3;
		}

		@Override
		public double[] carLengths() {
			return new double[] {8, 6};
		}

		@Override
		public double interarrivalTimeMinutes() {
			return 5;
		}

		@Override
		public void onExit(Train train) {
			// Trains are kept in arrival order; main later takes arrived.get(0) as the first train
			// for its route queries.
			arrived.add(train);
			System.out.printf("  t=%.0f min: onExit received a train of %d cars%n", getEngine().time() / minute(),
					train.size());
			for (int i = 0; i < train.size(); i++) {
				RailCar car = train.get(i);
				// A car without a front track has no offsets to show, so its couplings are printed
				// instead.
				if (car.getTrack(true) == null)
					System.out.printf("    car %d: on no track, front coupled to %s, back coupled to %s%n", i,
							carName(train, car.getCoupledCar(true)), carName(train, car.getCoupledCar(false)));
				else
					System.out.printf("    car %d: track %s, front at %.2f m, back at %.2f m%n", i,
							car.getTrack(true).getPolyline().getName(), car.getOffset(true), car.getOffset(false));
			}
		}

		/**
		 * Matches by identity among the train's cars and names the car by its index; null, or a
		 * car outside this train, gives "nothing".
		 */
		private static String carName(Train train, RailCar car) {
			for (int i = 0; i < train.size(); i++)
				if (train.get(i) == car)
					return "car " + i;
			return "nothing";
		}
	}

	public static void main(String[] args) {
		Engine engine = new Engine();

		// The drawing: tracks as polylines, switches as ovals around the track ends they join
		ShapeGroup shapes = new ShapeGroup();
		// West runs 300 px right from (0, 100) to (300, 100), 30 m at 10 px per meter; its end
		// lies in switchA.
		ShapePolyLine west = line(shapes, "west", 0, 100, 300, 0);
		// Lower goes straight from (300, 100) to (700, 100), 40 m.
		ShapePolyLine lower = line(shapes, "lower", 300, 100, 400, 0);
		// Upper climbs 50 px at 45°, runs 300 px along y = 50 and drops back to (700, 100): 300 +
		// 100√2 px, about 44.14 m.
		ShapePolyLine upper = line(shapes, "upper", 300, 100, 50, -50, 350, -50, 400, 0);
		ShapePolyLine east = line(shapes, "east", 700, 100, 300, 0);
		// switchA holds west's end and the starts of lower and upper; switchB holds the ends of
		// lower and upper and east's start.
		oval(shapes, "switchA", 300, 100);
		oval(shapes, "switchB", 700, 100);

		RailYard yard = new RailYard(engine, null, null);
		// Defaults must come first: setParametersToDefaultValues resets railYardShapes to null, so
		// a group set before it would be lost and create() would read a null group.
		yard.setParametersToDefaultValues();
		yard.railYardShapes = shapes;
		// An oval that does not hold exactly three track ends makes create() raise an error.
		yard.create();
		yard.start();

		System.out.println("Tracks:");
		for (ShapePolyLine line : List.of(west, lower, upper, east))
			System.out.println("  " + yard.getTrack(line));
		// create() registers a switch on a track's end side when the track's last point lies in
		// the oval, so getSwitch(true) on west and getSwitch(false) on east give A and B.
		Switch switchA = yard.getTrack(west).getSwitch(true), switchB = yard.getTrack(east).getSwitch(false);
		System.out.println("Switches:");
		System.out.println("  " + switchA);
		System.out.println("  " + switchB);

		ArrivingTrains trains = new ArrivingTrains(engine, null, null);
		trains.setParametersToDefaultValues();
		trains.setParameter("railYard", yard, false);
		trains.setParameter("limitArrivals", true, false);
		trains.setParameter("maxArrivals", 2, false);
		// trackOrder must be filled before start(), since track() indexes into it.
		trains.trackOrder.addAll(List.of(west, east, upper));
		trains.create();
		trains.start();

		System.out.println("Running the model for 20 minutes, a train every 5 minutes, at most 2:");
		engine.runUntil(20 * 60);
		System.out.println("  count() = " + trains.count());

		System.out.println("The host draws the TrainSource's icon and delivers clicks to it:");
		Color fill = trains.getShapeFillColor(shapeId(trains, "oval"), 0);
		System.out.println("  oval filled " + (fill.equals(UtilitiesColor.gold) ? "gold" : fill.equals(UtilitiesColor.white) ? "white" : fill)
				+ ", count text \"" + trains.getShapeText(shapeId(trains, "textOutCount"), 0) + "\"");
		Panel panel = new Panel();
		System.out.println("  click at (350, 150), the arrivalSchedule icon, handled: "
				+ trains.onClickModelAt(panel, 350, 150, 1, false, false));
		System.out.println("  click at (200, 300), an empty spot, handled: "
				+ trains.onClickModelAt(panel, 200, 300, 1, false, false));

		System.out.println("inject():");
		// With two trains counted, track() gives index 2, so this train goes onto upper.
		trains.inject();
		System.out.println("inject() with putInRailYard false:");
		// Turned off for this one injection and back on after it, so the final inject() at the end
		// again places its train in the yard.
		trains.set_putInRailYard(false);
		trains.inject();
		trains.set_putInRailYard(true);

		Track westTrack = yard.getTrack(west);
		System.out.printf("Free space on west: %.2f m before its first car, %.2f m after its last car%n",
				westTrack.getFreeSpace(true), westTrack.getFreeSpace(false));

		ShapeOval indicator = indicatorOf(shapes, switchA);
		System.out.println("Switch A selects " + switchA.getSelectedTrack().getPolyline().getName()
				+ ", nextTrack(west) = " + switchA.nextTrack(westTrack).getPolyline().getName());
		// The click is given at the indicator's own center.
		System.out.println("Click on its indicator, handled: " + indicator.onClick(indicator.getX(), indicator.getY()));
		System.out.println("Switch A selects " + switchA.getSelectedTrack().getPolyline().getName()
				+ ", nextTrack(west) = " + switchA.nextTrack(westTrack).getPolyline().getName()
				+ ", nextTrack(upper) = " + switchA.nextTrack(yard.getTrack(upper)).getPolyline().getName());

		// A vertical cut at x = 450 px from y = 80 to 120. Lower lies on y = 100 there, 150 px =
		// 15 m from its start. Upper passes x = 450 at y = 50, outside the cut.
		ShapeLine cut = new ShapeLine();
		cut.setPos(450, 80);
		cut.setDy(40);
		System.out.printf("A line from (450, 80) to (450, 120) crosses lower at %.2f m, upper at %.2f m (-1: misses)%n",
				yard.getTrack(lower).intersectionToOffset(cut), yard.getTrack(upper).intersectionToOffset(cut));

		// Car shapes are added in placement order: the seventh is the front car of the train on upper
		List<Shape3DPhantom> carShapes = new ArrayList<>();
		// Car shapes join this same group when addCar places a car; filtering by Shape3DPhantom
		// picks them out from the polylines and ovals.
		for (int i = 0; i < shapes.size(); i++)
			if (shapes.get(i) instanceof Shape3DPhantom)
				carShapes.add((Shape3DPhantom) shapes.get(i));
		// With three cars for each of the two scheduled trains, indices 0 to 5 belong to them and
		// 6 to the injected train on upper.
		Shape3DPhantom carShape = carShapes.get(6);
		BufferedImage image = new BufferedImage(1000, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		// Drawn once before its position is read, in the same order RailCarShapeTest uses before
		// checking getX, getY and getRotationZ.
		carShape.draw(null, g, g.getTransform(), false);
		g.dispose();
		System.out.printf("%d car shapes in the yard; the front car on upper is drawn at (%.1f, %.1f), heading %.1f degrees%n",
				carShapes.size(), carShape.getX(), carShape.getY(), Math.toDegrees(carShape.getRotationZ()));

		Train first = trains.arrived.get(0);
		System.out.println("Routes from the front of the first train, on west facing switch A:");
		// On the way from A to B, lower (40 m) is shorter than upper (about 44.14 m), so the
		// search picks lower; excluding lower leaves upper.
		System.out.println("  found to east at 10 m: " + first.findRoute(true, east, 10, null));
		System.out.println("  found with lower excluded: " + first.findRoute(true, east, 10, new ShapePolyLine[] {lower}));
		System.out.println("  given west, upper, east: "
				+ first.createRoute(true, new ShapePolyLine[] {west, upper, east}, east, 10));
		try {
			// West and east share no switch, so this list cannot be travelled and the library
			// throws instead of returning a route.
			first.createRoute(true, new ShapePolyLine[] {west, east}, east, 10);
		} catch (RuntimeException e) {
			System.out.println("  given west, east: the library refuses: " + e.getMessage());
		}

		System.out.println("A mistake: one more train, onto east where a train already stands:");
		try {
			// track() now gives index 4 % 3 = 1, east, where the second scheduled train still
			// stands, so placing onto it fails.
			trains.inject();
		} catch (RuntimeException e) {
			System.out.println("  the library reports: " + e.getMessage());
		}
	}

	/** The id of the icon's shape of the given name, as the host finds it */
	private static int shapeId(Agent agent, String name) {
		// Scans the ids from getShapeGroupContent(-1) and returns the first whose name matches, or
		// -1.
		for (int id : agent.getShapeGroupContent(-1))
			if (name.equals(agent.getNameOfShape(id)))
				return id;
		return -1;
	}

	/** Polyline named as the host names it, at (x, y), from (0, 0) through the given dx, dy pairs */
	private static ShapePolyLine line(ShapeGroup group, String name, double x, double y, double... points) {
		ShapePolyLine line = new ShapePolyLine();
		line.setName(name);
		line.setPos(x, y);
		// Point 0 stays at the local origin, so n dx/dy pairs give n + 1 points: (300, 0) gives
		// (0, 0) and (300, 0). An odd trailing value is dropped by the integer halving.
		line.setNPoints(points.length / 2 + 1);
		for (int i = 0; i < points.length / 2; i++)
			line.setPoint(i + 1, points[2 * i], points[2 * i + 1]);
		group.add(line);
		return line;
	}

	private static void oval(ShapeGroup group, String name, double x, double y) {
		ShapeOval oval = new ShapeOval();
		oval.setName(name);
		oval.setPos(x, y);
		// An 8 px radius takes in the three ends meeting at each center and no other point of this
		// drawing.
		oval.setRadius(8);
		group.add(oval);
	}

	/** The oval the switch added over its own, as the host finds it under a click there */
	private static ShapeOval indicatorOf(ShapeGroup group, Switch sw) {
		for (int i = 0; i < group.size(); i++) {
			Shape s = group.get(i);
			// Only exact equality of x and y counts, so just an oval at the very same center as
			// the switch's, and not that oval itself, is returned.
			if (s instanceof ShapeOval && s != sw.getOval() && s.getX() == sw.getOval().getX()
					&& s.getY() == sw.getOval().getY())
				return (ShapeOval) s;
		}
		return null;
	}
}

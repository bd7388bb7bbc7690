package com.xj.anylogic.libraries.rail6;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.presentation.Shape;
import com.xj.anylogic.engine.presentation.ShapeGroup;
import com.xj.anylogic.engine.presentation.ShapeLine;
import com.xj.anylogic.engine.presentation.ShapeOval;
import com.xj.anylogic.engine.presentation.ShapePolyLine;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Rail yard built from the shapes of a group: each polyline is a track, each oval a switch that
 * joins the three track ends lying inside it.
 */
public class RailYard extends Agent {

	/**Group holding the tracks, drawn as polylines, and the switches, drawn as ovals.*/
	public ShapeGroup railYardShapes;

	@AnyLogicInternalCodegenAPI
	public ShapeGroup _railYardShapes_DefaultValue_xjal() {
		return null;
	}

	/**Scale of the drawing: pixels per meter.*/
	public double pixelsPerMeter;

	@AnyLogicInternalCodegenAPI
	public double _pixelsPerMeter_DefaultValue_xjal() {
		return 10;
	}

	/**Width of the track lines, in meters.*/
	public double trackLineWidth;

	@AnyLogicInternalCodegenAPI
	public double _trackLineWidth_DefaultValue_xjal() {
		return 1;
	}

	public Color trackColorEmpty;

	@AnyLogicInternalCodegenAPI
	public Color _trackColorEmpty_DefaultValue_xjal() {
		return UtilitiesColor.silver;
	}

	public Color trackColorNonEmpty;

	@AnyLogicInternalCodegenAPI
	public Color _trackColorNonEmpty_DefaultValue_xjal() {
		return UtilitiesColor.dimGray;
	}

	public Color switchCircleColorIdle;

	@AnyLogicInternalCodegenAPI
	public Color _switchCircleColorIdle_DefaultValue_xjal() {
		return UtilitiesColor.green;
	}

	public Color switchCircleColorBusy;

	@AnyLogicInternalCodegenAPI
	public Color _switchCircleColorBusy_DefaultValue_xjal() {
		return UtilitiesColor.red;
	}

	public Color switchLineColor;

	@AnyLogicInternalCodegenAPI
	public Color _switchLineColor_DefaultValue_xjal() {
		return UtilitiesColor.black;
	}

	@Override
	public void setParametersToDefaultValues() {
		super.setParametersToDefaultValues();
		railYardShapes = _railYardShapes_DefaultValue_xjal();
		pixelsPerMeter = _pixelsPerMeter_DefaultValue_xjal();
		trackLineWidth = _trackLineWidth_DefaultValue_xjal();
		trackColorEmpty = _trackColorEmpty_DefaultValue_xjal();
		trackColorNonEmpty = _trackColorNonEmpty_DefaultValue_xjal();
		switchCircleColorIdle = _switchCircleColorIdle_DefaultValue_xjal();
		switchCircleColorBusy = _switchCircleColorBusy_DefaultValue_xjal();
		switchLineColor = _switchLineColor_DefaultValue_xjal();
	}

	/**Offsets at which lines cross tracks, found by Track.intersectionToOffset.*/
	final List<IntersectionEntry> intersectionsCache = new ArrayList<IntersectionEntry>();

	/**Tracks by their polylines, in drawing order.*/
	private final Map<ShapePolyLine, Track> tracks = new LinkedHashMap<ShapePolyLine, Track>();

	/**Routes already found, and the search that finds the others.*/
	private final RouteCache routeCache = new RouteCache();
	private final RouteSearch routeSearch = new RouteFinder();

	public RailYard(final Engine engine, Agent ownerObject, AgentList<? extends RailYard> populationToAddTo) {
		super(engine, ownerObject, (AgentList) populationToAddTo);
	}

	/**
	 * Builds the tracks, then the switches. Track ends are matched against each oval as drawn,
	 * before its Switch resizes it.
	 */
	@Override
	public void create() {
		super.create();
		List<ShapeOval> ovals = new ArrayList<ShapeOval>();
		for (int i = 0; i < railYardShapes.size(); i++) {
			Shape shape = railYardShapes.get(i);
			if (shape instanceof ShapePolyLine)
				tracks.put((ShapePolyLine) shape, new Track(this, (ShapePolyLine) shape));
			else if (shape instanceof ShapeOval)
				ovals.add((ShapeOval) shape);
		}
		for (ShapeOval oval : ovals) {
			Track[] t = new Track[3];
			boolean[] atStart = new boolean[3];
			int n = 0;
			for (Track track : tracks.values()) {
				ShapePolyLine line = track.getPolyline();
				for (int p : new int[] {0, line.getNPoints() - 1}) {
					if (contains(oval, line.getX() + line.getPointDx(p), line.getY() + line.getPointDy(p))) {
						if (n < 3) {
							t[n] = track;
							atStart[n] = p == 0;
						}
						n++;
					}
				}
			}
			if (n != 3)
				error("The switch '" + oval.getName() + "' must join 3 track ends, but " + n + " lie inside it");
			Switch sw = new Switch(this, oval);
			sw.initPorts(t, atStart);
			for (int i = 0; i < 3; i++)
				t[i].setSwitch(!atStart[i], sw);
		}
	}

	private static boolean contains(ShapeOval oval, double x, double y) {
		double dx = (x - oval.getX()) / oval.getRadiusX(), dy = (y - oval.getY()) / oval.getRadiusY();
		return dx * dx + dy * dy <= 1;
	}

	/**Track built from the given polyline, or null.*/
	public Track getTrack(ShapePolyLine line) {
		return tracks.get(line);
	}

	final boolean is3D() {
		return railYardShapes.getDrawMode().has3D();
	}

	final double pxToMeters(double px) {
		return px / pixelsPerMeter;
	}

	final double metersToPx(double meters) {
		return meters * pixelsPerMeter;
	}

	/**
	 * Puts the car's front end at offset; with orientation true the car faces increasing offsets
	 * and covers offset - length .. offset, otherwise offset .. offset + length.
	 */
	final void addCar(RailCar car, Track track, double offset, boolean orientation) {
		track.insertCar(car, offset, orientation, car.getLength());
		car.place(this, track, offset, orientation ? offset - car.getLength() : offset + car.getLength(), orientation);
		railYardShapes.add(new RailCarShape(car));
	}

	/**
	 * Shortest route from startTrack, left by its end switch when movesForward and by its start
	 * switch otherwise, to targetOffset on targetTrack: the start track first, the target track
	 * last. Each end switch of the target track is a way in; the route to it comes from the cache or
	 * from the search, and counts the part of the target track from the way in to the offset.
	 * Null when there is none.
	 */
	final RouteCache.RouteCacheValue findRoute(Track startTrack, Track targetTrack, boolean movesForward,
			double targetOffset, Set<Track> excluded) {
		RouteCache.RouteCacheValue best = null;
		double bestLength = Double.POSITIVE_INFINITY;
		for (Map.Entry<Switch, Double> wayIn : RailUtils.switchDistances(targetTrack, targetOffset).entrySet()) {
			Switch sw = wayIn.getKey();
			RouteCache.RouteCacheValue route = routeCache.lookup(startTrack, targetTrack, sw, movesForward, excluded);
			if (route == null) {
				// The search stops at the first way it comes to sw by, so the ways that do not lead on to targetTrack are closed
				Set<Track> closed = excluded == null ? new HashSet<Track>() : new HashSet<Track>(excluded);
				for (int i = 0; i < 3; ++i)
					if (sw.getTrack(i) != targetTrack && !RailUtils.tracksBeyond(sw, sw.getTrack(i)).contains(targetTrack))
						closed.add(sw.getTrack(i));
				LinkedList<Track> path = routeSearch.findRoute(startTrack, sw, movesForward, closed);
				if (path == null)
					continue;
				double length = RailUtils.totalLength(path.toArray(new Track[0]));
				path.addFirst(startTrack);
				// A train arriving on a branch goes on to the stem only, one arriving on the stem to either branch
				if (!RailUtils.tracksBeyond(sw, path.getLast()).contains(targetTrack))
					continue;
				path.addLast(targetTrack);
				Track[] tracks = path.toArray(new Track[0]);
				route = routeCache.store(startTrack, targetTrack, sw, movesForward, excluded, tracks,
						RailUtils.switchesAlong(tracks), length);
			}
			if (route.getLength() + wayIn.getValue() < bestLength) {
				best = route;
				bestLength = route.getLength() + wayIn.getValue();
			}
		}
		return best;
	}

	/**
	 * Point where segment (x1, y1)-(x2, y2) crosses segment (x3, y3)-(x4, y4), written into point;
	 * null when they do not cross.
	 */
	static RailYardPoint intersectSegments(RailYardPoint point, double x1, double y1, double x2, double y2,
			double x3, double y3, double x4, double y4) {
		double d = (x2 - x1) * (y4 - y3) - (y2 - y1) * (x4 - x3);
		if (d == 0)
			return null; // parallel
		double t = ((x3 - x1) * (y4 - y3) - (y3 - y1) * (x4 - x3)) / d;
		double u = ((x3 - x1) * (y2 - y1) - (y3 - y1) * (x2 - x1)) / d;
		if (t < 0 || t > 1 || u < 0 || u > 1)
			return null;
		point.x = x1 + t * (x2 - x1);
		point.y = y1 + t * (y2 - y1);
		return point;
	}

	static final class RailYardPoint implements Serializable {
		double x, y;

		private static final long serialVersionUID = 1L;
	}

	static final class IntersectionEntry implements Serializable {
		final Track track;
		final ShapeLine line;
		final double offset;

		IntersectionEntry(Track track, ShapeLine line, double offset) {
			this.track = track;
			this.line = line;
			this.offset = offset;
		}

		private static final long serialVersionUID = 1L;
	}

	private static final long serialVersionUID = 1L;
}

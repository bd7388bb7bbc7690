/*
 * Represents one rail track built from a polyline, measuring positions as metre offsets from its
 * first point. The constructor splits the polyline into segments with cumulative start distances,
 * which pointAt and intersectionToOffset use to convert between offsets and drawing coordinates.
 * Cars are kept in a list ordered by offset, maintained by insertCar, addCar and removeCar, each
 * of which recolors the line. getFreeSpace, findNearestCar and carEdge read car positions to
 * measure gaps and look-ahead distances. Switches at either end are attached afterwards through
 * setSwitch and stay null at an open end.
 */
package com.xj.anylogic.libraries.rail6;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.Path3D;
import com.xj.anylogic.engine.Utilities;
import com.xj.anylogic.engine.presentation.ShapeGroup;
import com.xj.anylogic.engine.presentation.ShapeLine;
import com.xj.anylogic.engine.presentation.ShapePolyLine;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.ListIterator;

public class Track 
implements Serializable
{    
    /**
     * Slack in metres for comparing car edges and positions, so cars that just touch do not count
     * as overlapping.
     */
    private static final double TOLERANCE = 0.001;

    // Resources
    private RailYard yard;

    private ShapePolyLine line;    
    /**
     * Total length in metres, the sum of all segment lengths.
     */
    private double length;
    /**
     * Stays 0 in 2D; in 3D it is the polyline's z plus its z offset.
     */
    private double topZ = 0.0;

    private TrackSegment[] segments;

    /**
     * Null where the track end is open.
     */
    private Switch startSwitch, endSwitch;
    /**
     * Ordered from lowest to highest offset when filled through insertCar; addCar puts cars at
     * either end without checking positions.
     */
    private LinkedList<RailCar> cars;
    
    // isEmpty
    public boolean isEmpty() { return cars.isEmpty(); }
    
    // getNCars
    public int getNCars() { return cars.size(); }
    
    // getFirstCar
    public RailCar getFirstCar() {
        if ( cars.isEmpty() ) return null;
        return cars.getFirst();
    }
    
    // getLastCar
    public RailCar getLastCar() {
        if ( cars.isEmpty() ) return null;
        return cars.getLast();
    }    
    
    // getCar
    public RailCar getCar( final int i ) { 
        // Indices past the end give null instead of an exception.
        if ( i >= cars.size() ) return null;
        return cars.get( i );
    }
    
    // getCars
    public LinkedList<RailCar> getCars() {
        // Returns the live list itself, so changes made through it skip updateColor.
        return cars;
    }
    
    // getFreeSpace
    public double getFreeSpace( final boolean frontTrail ) {
        // Get space between the end of outmost car and track's start or end
        if ( cars.isEmpty() )
            return Double.POSITIVE_INFINITY;
        else if ( frontTrail )
            return carEdge( cars.getFirst(), true );
        else
            return length - carEdge( cars.getLast(), false );
    }
    
    // getSwitch
    public Switch getSwitch( final boolean atEnd ) {
        if ( atEnd )
            return endSwitch;
        else
            return startSwitch;
    }
    
    // getLength
    public double getLength() { 
        return length;
    }
    
    // getTopZ
    public double getTopZ() {
        return topZ;
    }
    
    // highlight
    public void highlight() { 
        line.setLineStyle( Agent.LINE_STYLE_SOLID );
        line.setLineWidth( 3.0 );
        line.setLineColor( UtilitiesColor.red );        
    }
    
    // getPolyline
    public ShapePolyLine getPolyline() { 
        return line;
    }
    
    // intersectionToOffset
    public double intersectionToOffset( final ShapeLine l ) { 
        // First look in the cache
        for ( RailYard.IntersectionEntry entry : yard.intersectionsCache ) {
            // Linear search of the yard-wide cache; only hits are stored, so a line that misses
            // this track is recomputed on every call.
            if ( entry.track == this &&
                 entry.line == l )
                return entry.offset;
        }
        
        // The entry is not in cache: calculate
        final ShapeGroup g = line.getGroup();
        // Line endpoints are moved into the group's frame by subtracting the group position,
        // matching the segment coordinates built in the constructor.
        final double x1 = l.getX() - g.getX(), y1 = l.getY() - g.getY();
        final double x2 = x1 + l.getDx(), y2 = y1 + l.getDy();

        final RailYard.RailYardPoint point = new RailYard.RailYardPoint();
        // The first segment crossed, in polyline order, wins; the offset is that segment's start
        // distance plus the pixel distance to the crossing converted to metres.
        for ( TrackSegment s : segments )
            if ( RailYard.intersectSegments( point, x1, y1, x2, y2, s.startX, s.startY, s.endX, s.endY ) != null ) {
                // Found an intersection: calculate distance from point to this track start
                final double dx = point.x - s.startX, dy = point.y - s.startY;
                final double d1 = Math.sqrt( dx * dx + dy * dy );
                final double offset = s.startDistance + yard.pxToMeters( d1 ); 
                
                // Cache the result
                yard.intersectionsCache.add( new RailYard.IntersectionEntry( this, l, offset ) );
                
                return offset;
            }
        
        // -1 signals that the line does not cross the track.
        return -1.0;
    } 
    
    // toString
    @Override
    public String toString() { 
        String s = "Track " + hashCode() + " (" + getPolyline().getName() + ")";
        s += " Length: " + length;
        s += " Start switch: " + (startSwitch == null ? "null" : startSwitch.hashCode() + " (" + startSwitch.getOval().getName() + ")");
        s += " End switch: " + (endSwitch == null ? "null" : endSwitch.hashCode() + " (" + endSwitch.getOval().getName() + ")");
        s += " Cars: " + cars.size();
        return s;
    }
    
    // Track        
    Track( final RailYard yard, final ShapePolyLine line ) {
        this.yard = yard;
        this.line = line;
        length = 0.0;
        
        // n points give n-1 segments. Endpoints are absolute pixels, while dx, dy and the lengths
        // are metres. Example: if pxToMeters halves values, points (0,0) and (60,80) give dx 30,
        // dy 40 and length 50, and the next segment's startDistance is 50.
        segments = new TrackSegment[ line.getNPoints() - 1 ];
        for ( int i = 0; i < segments.length; i++ ) {
            TrackSegment s = new TrackSegment();
            s.startX = line.getX() + line.getPointDx( i );
            s.startY = line.getY() + line.getPointDy( i );
            s.endX = line.getX() + line.getPointDx( i + 1 );
            s.endY = line.getY() + line.getPointDy( i + 1 );
            s.dx = yard.pxToMeters( s.endX - s.startX );
            s.dy = yard.pxToMeters( s.endY - s.startY );
            s.startDistance = length;
            s.segmentLength = Math.sqrt( s.dx * s.dx + s.dy * s.dy );
            segments[ i ] = s;
            length += s.segmentLength;
        }

        if ( yard.is3D() ) {
            // The polyline is read through its Path3D side to get its elevation.
            final Path3D p = line;
            topZ = p.getZ() + p.getZOffset();
        }        
        cars = new LinkedList<RailCar>();
        
        // Shape
        this.line.setLineWidth( this.yard.metersToPx( this.yard.trackLineWidth ) );
        // Line width follows the yard's track width converted to pixels; the empty color holds
        // until a car is added.
        this.line.setLineColor( this.yard.trackColorEmpty );
    }
    
    // setSwitch
    final void setSwitch( final boolean atEnd, final Switch sw ) { 
        if ( atEnd )
            endSwitch = sw;
        else
            startSwitch = sw;
    }

    // segmentCount
    private int segmentCount() { 
        return segments.length;
    }
    
    // segmentIndexAt
    private int segmentIndexAt( final double d ) {        
        // Negative offsets map to the first segment and offsets past the length stay in the last,
        // so pointAt extrapolates linearly beyond either end.
        if ( d < 0 ) return 0;
        int i = segments.length - 1;
        // Scans back from the last segment to the first whose startDistance is not above d; e.g.
        // start distances 0 and 10 give index 1 for d 15 and index 0 for d 5.
        while ( d < segments[ i ].startDistance )
            i--;
        return i;
    }
    
    // pointAt
    final void pointAt( final double d, final RailYard.RailYardPoint point ) {        
        final TrackSegment s = segments[ segmentIndexAt( d ) ];    
        final double l = d - s.startDistance;        
        // The metre distance into the segment is scaled by the segment's unit direction and
        // converted to pixels from its start point.
        point.x = s.startX + yard.metersToPx( l * s.dx / s.segmentLength );
        point.y = s.startY + yard.metersToPx( l * s.dy / s.segmentLength );
    }

    // offsetWithinSegment
    private double offsetWithinSegment( final double d, final boolean backward ) {
        final TrackSegment s = segments[ segmentIndexAt( d ) ];    
        // Example: a segment spanning 10 to 30 with d 15 gives 15 to its end when backward and 5
        // from its start otherwise.
        if ( backward )
            return s.startDistance + s.segmentLength - d; // Can be negative
        else
            return d - s.startDistance; // Can be negative
    }

    // insertCar
    final void insertCar( final RailCar car, final double pos, final boolean orientation, final double trackCarLength ) { 
        // Check if the car is at position "pos", size "trackCarLength", orientation "orientation",
        // does not overlap with other cars, and that other cars do not overlap with it
        final double carLow = orientation ? pos - trackCarLength : pos;
        // With orientation true, pos is the car's high-offset edge and the car extends toward
        // lower offsets; otherwise pos is its low edge, so pos 18, length 2 and orientation false
        // give 18 to 20.
        final double carHigh = orientation ? pos : pos + trackCarLength;
        
        ListIterator<RailCar> it = cars.listIterator();
        // If no existing car lies wholly above the new one, the loop runs out and the car is
        // appended at the end.
        while ( it.hasNext() ) {
            final RailCar c = it.next();
            final double z1 = carEdge( c, true );
            final double z2 = carEdge( c, false );            
            // Example: with cars at 0..10 and 20..30, a new 18..20 passes the first since 10 ends
            // below 18; at the second, 20 < 20.001, so the iterator steps back and the car goes
            // between them, keeping the order.
            if ( carHigh < z1 + TOLERANCE ) {
                it.previous(); // Insert car before the other car
                break;
            } else if ( z2 - TOLERANCE < carLow ) {
                continue; // This is behind the other car
            }
            // Intersection occured
            highlight();
            yard.error( "The car being added on the track '" + line.getName() + "' intersects with another car" );
        }
        
        // Add the car and update color
        it.add( car );
        updateColor();
    }
    
    // addCar
    final void addCar( final RailCar car, final boolean addToFront ) { 
        // Front is the low-offset end of the list; positions are not checked, so the caller must
        // pick the side that keeps the order.
        if ( addToFront )
            cars.addFirst( car );
        else
            cars.addLast( car );
        updateColor();
    }
    
    // removeCar
    final void removeCar( final RailCar car ) {
        // A missing car is reported; the color is refreshed either way.
        if ( ! cars.remove( car ) ) {
            highlight();
            yard.error( "Car exiting the track '" + line.getName() + "' was not on the track" );
        }
        updateColor();
    }
    
    // findNearestCar
    final RailCar findNearestCar( final double position, final boolean forward, final RailCar.CarHit hit, final RailCar exceptCar ) {
        // On an empty track hit is left untouched; otherwise it is reset and filled with the
        // closest car end ahead.
        if ( cars.isEmpty() ) return null;

        hit.car = null;
        hit.distance = Double.POSITIVE_INFINITY;

        for ( RailCar car : cars ) {
            if ( car == exceptCar ) continue;
            for ( int i = 0; i < 2; i++ ) {
                // Each car has two ends, index 0 for its true end and 1 for the other; only ends
                // lying on this track are considered.
                if ( car.getTrack( i == 0 ) != this ) continue;
                final double offset = car.getTrackOffset( i );
                final double s = forward ? offset - position : position - offset;

                // Check if this car breaks the hitrecord
                if ( ( forward && position - TOLERANCE <= offset || !forward && offset <= position + TOLERANCE ) &&
                        s < hit.distance ) {
                    hit.car = car;
                    hit.distance = Utilities.limitMin( 0.0, s );
                    hit.end = i;                    
                }
            }
        }
        
        return hit.car;
    }
    
    private double carEdge( final RailCar car, final boolean backward ) { 
        // The car's extent comes from whichever of its ends lies on this track, with the opposite
        // sense for the other end; e.g. length 10 with the true end here at 50 and orientation
        // true gives 40..50.
        final boolean carStartHere = car.getTrack( true ) == this;
        final boolean orientation = car.getOrientation( carStartHere );
        final double carLength = car.getLength();
        double x1, x2;
        if ( carStartHere ) {
            final double offset = car.getOffset( true );
            x1 = orientation ? offset - carLength : offset;
            x2 = orientation ? offset : offset + carLength;
        } else {
            final double offset = car.getOffset( false );
            x1 = orientation ? offset : offset - carLength;
            x2 = orientation ? offset + carLength : offset;
        }
        // backward true yields the low edge and false the high edge.
        return backward ? x1 : x2;
    }
    
    private void updateColor() {
        // Called after every change made through insertCar, addCar or removeCar.
        if ( cars.isEmpty() )
            line.setLineColor( yard.trackColorEmpty );
        else
            line.setLineColor( yard.trackColorNonEmpty );
    }
    
    /**
     * Start and end points are pixels; dx, dy, startDistance and segmentLength are metres.
     */
    private static final class TrackSegment
    implements Serializable
    {
        double startX, startY, endX, endY, dx, dy, startDistance, segmentLength;
        
        private static final long serialVersionUID = 1L;
    }
    
    private static final long serialVersionUID = 1L;    
}

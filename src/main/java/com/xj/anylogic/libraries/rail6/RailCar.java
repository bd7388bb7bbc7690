package com.xj.anylogic.libraries.rail6;

import com.xj.anylogic.engine.presentation.Shape;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.awt.Color;
import java.io.Serializable;

/**
 * A rail car. Its two ends are the front (true, index 0) and the back (false, index 1); each end
 * lies on a track at an offset in meters, with an orientation that is true when the car faces
 * increasing offsets there.
 */
public class RailCar
implements Serializable
{
    private RailYard yard;

    private double length = 14.0;
    private double width = 3.0;
    private Color color = UtilitiesColor.royalBlue;
    private Shape shape;

    private final Track[] tracks = new Track[ 2 ];
    private final double[] offsets = new double[ 2 ];
    private final boolean[] orientations = new boolean[ 2 ];

    /** Cars coupled at the front and the back end, or null */
    private final RailCar[] coupledCars = new RailCar[ 2 ];
    /** Coupled to the car before it in its train */
    private boolean coupled;
    private double velocity;

    boolean highlighted;

    public double getLength() { return length; }
    public void setLength( final double length ) { this.length = length; }

    public double getWidth() { return width; }

    public Color getColor() { return color; }

    /** Shape given by the model, or null for the default body */
    public Shape getShape() { return shape; }
    public void setShape( final Shape shape ) { this.shape = shape; }

    public RailYard getRailYard() { return yard; }

    public Track getTrack( final boolean front ) { return tracks[ front ? 0 : 1 ]; }

    public double getOffset( final boolean front ) { return getTrackOffset( front ? 0 : 1 ); }

    /** Offset of the end with the given index: 0 front, 1 back */
    public double getTrackOffset( final int end ) { return offsets[ end ]; }

    public boolean getOrientation( final boolean front ) { return orientations[ front ? 0 : 1 ]; }

    public void highlight( final boolean highlighted ) { this.highlighted = highlighted; }

    public void setVelocity( final double velocity ) { this.velocity = velocity; }

    public void setCoupled( final boolean coupled ) { this.coupled = coupled; }

    /** Couples the given end of this car to the given end of the other car */
    public void coupleTo( final boolean end, final RailCar other, final boolean otherEnd ) {
        coupledCars[ end ? 0 : 1 ] = other;
        other.coupledCars[ otherEnd ? 0 : 1 ] = this;
    }

    /** The car coupled at the given end, or null */
    public RailCar getCoupledCar( final boolean end ) { return coupledCars[ end ? 0 : 1 ]; }

    // place: both ends on one track, the car facing increasing offsets when orientation is true
    final void place( final RailYard yard, final Track track, final double frontOffset, final double backOffset, final boolean orientation ) {
        this.yard = yard;
        tracks[ 0 ] = tracks[ 1 ] = track;
        offsets[ 0 ] = frontOffset;
        offsets[ 1 ] = backOffset;
        orientations[ 0 ] = orientations[ 1 ] = orientation;
    }

    /** Nearest car found on a track: which car, how far, and which end (0 front, 1 back) */
    static final class CarHit {
        RailCar car;
        double distance;
        int end;
    }

    private static final long serialVersionUID = 1L;
}

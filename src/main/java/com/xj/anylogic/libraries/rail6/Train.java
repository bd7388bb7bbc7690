package com.xj.anylogic.libraries.rail6;

import com.xj.anylogic.engine.presentation.ShapePolyLine;
import com.xj.anylogic.libraries.enterprise.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Cars in order, the first one in front. The train's front is the front end of its first car,
 * its back the back end of its last car.
 */
public class Train
extends Entity
{
    private final List<RailCar> cars = new ArrayList<RailCar>();

    private double cruiseSpeed, acceleration, deceleration;

    public void appendCar( final RailCar car ) { cars.add( car ); }

    public RailCar get( final int i ) { return cars.get( i ); }

    public int size() { return cars.size(); }

    public RailCar getLast() { return cars.get( cars.size() - 1 ); }

    public void setCruiseSpeed( final double cruiseSpeed ) { this.cruiseSpeed = cruiseSpeed; }
    public void setAcceleration( final double acceleration ) { this.acceleration = acceleration; }
    public void setDeceleration( final double deceleration ) { this.deceleration = deceleration; }

    public RailYard getRailYard() { return cars.get( 0 ).getRailYard(); }

    /** Polyline of the track under the train's front (true) or back (false) */
    public ShapePolyLine getTrack( final boolean front ) { return endCar( front ).getTrack( front ).getPolyline(); }

    public double getOffset( final boolean front ) { return endCar( front ).getOffset( front ); }

    public boolean getOrientation( final boolean front ) { return endCar( front ).getOrientation( front ); }

    /** Route from the train's front (true) or back along the given tracks, to targetOffset on targetTrack (null: the last track) */
    public Route createRoute( final boolean startOfTrack, final ShapePolyLine[] tracks, final ShapePolyLine targetTrack, final double targetOffset ) { return new Route( this, startOfTrack, tracks, targetTrack, targetOffset ); }

    /** Shortest route from the train's front (true) or back to targetOffset on targetTrack, avoiding the tracks in exclude (may be null) */
    public Route findRoute( final boolean startOfTrack, final ShapePolyLine targetTrack, final double targetOffset, final ShapePolyLine[] exclude ) { return new Route( this, startOfTrack, targetTrack, targetOffset, exclude ); }

    public void reportError( final String msg ) { getRailYard().error( msg ); }

    private RailCar endCar( final boolean front ) { return front ? cars.get( 0 ) : getLast(); }

    private static final long serialVersionUID = 1L;
}

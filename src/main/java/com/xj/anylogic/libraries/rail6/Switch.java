/*
 * Models a three-way rail junction drawn as an oval, with one trunk port and two branch ports,
 * each tied to a track end. initPorts must run after the constructor: it creates the ports, orders
 * them so port 0 is the trunk, selects port 1's track, and builds the indicator and the blade
 * polyline. setSelectedTrack and toggle then move the blade's tip between the branches, and
 * nextTrack and isTrailingPoint answer routing questions from those ports. seize and release track
 * the single car over the switch; a held switch blocks state changes and shows the busy indicator
 * color.
 */
package com.xj.anylogic.libraries.rail6;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.presentation.ShapeOval;
import com.xj.anylogic.engine.presentation.ShapePolyLine;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.io.Serializable;

public class Switch 
implements Serializable
{
    private RailYard yard;

    /**
     * Marks the switch position; its centre and radius anchor the ports, indicator and blade, and
     * it stays hidden until highlight shows it.
     */
    ShapeOval oval;
    
    /**
     * Three-point line from the trunk port's rim point through the centre to the selected branch's
     * rim point; only point 2 moves when the selection changes.
     */
    private ShapePolyLine blade;
    private ShapeOval indicator;
    
    /**
     * Filled by initPorts; index 0 is the trunk, indices 1 and 2 are the branches.
     */
    private SwitchPort[] ports;
    
    /**
     * Once initPorts has run, always one of the two branch tracks, since that is all initPorts and
     * setSelectedTrack assign.
     */
    private Track selected;
    /**
     * The car currently over the switch, or null; set by seize and cleared by release.
     */
    private RailCar seizedBy;
    
    public Track getSelectedTrack() { return selected; }

    public void setSelectedTrack( final Track t ) {
        // Reselecting the current branch returns before the seized check, so it passes even with a
        // car over the switch.
        if ( t == selected ) return;
        if ( seizedBy != null ) {
            highlight();
            yard.error( "Switch '" + oval.getName() + "' cannot change its state while a car is over it" );
        }
        // Blade points are stored relative to the blade's position, hence the subtraction of getX
        // and getY from the port's rim point.
        if ( t == ports[ 1 ].track ) {
            selected = t;
            blade.setPoint( 2, ports[ 1 ].endX - blade.getX(), ports[ 1 ].endY - blade.getY() );
        } else if ( t == ports[ 2 ].track ) {
            selected = t;
            blade.setPoint( 2, ports[ 2 ].endX - blade.getX(), ports[ 2 ].endY - blade.getY() );
        } else {
            highlight();
            t.highlight();
            yard.error( "Switch '" + oval.getName() + "' cannot set the track '" + t.getPolyline().getName() + "' as selected" );
        }
    }
    
    /**
     * Flips between the two branches: from port 1's track it goes to port 2, from anything else to
     * port 1.
     */
    public void toggle() {
        if ( selected == ports[ 1 ].track )
            setSelectedTrack( ports[ 2 ].track );
        else
            setSelectedTrack( ports[ 1 ].track ); 
    }
    
    // nextTrack
    public Track nextTrack( final Track track ) { 
        if ( track != ports[ 0 ].track &&
             track != ports[ 1 ].track &&
             track != ports[ 2 ].track ) { 
            // BAD = track is not connected to the switch
            highlight();
            track.highlight();
            yard.error( "nextTrack: the track " + track.getPolyline().getName() + " is not connected to the switch '" + oval.getName() + "'" );
        }
        
        // Coming in on the trunk leads to the selected branch; coming in on either branch leads to
        // the trunk, whichever branch is selected.
        if ( track == ports[ 0 ].track )
            return selected;
        else
            return ports[ 0 ].track;
    }
    
    // isTrailingPoint
    public boolean isTrailingPoint( final Track track ) { 
        // A train arriving on a branch passes the points trailing toward the trunk (true);
        // arriving on the trunk it faces them (false).
        if ( track == ports[ 1 ].track || track == ports[ 2 ].track )
            return true;
        else if ( track == ports[ 0 ].track )
            return false;
        else {
            yard.error( "The track " + track.getPolyline().getName() + " is not connected to the switch '" + oval.getName() + "'" );
            return false;
        }
    }
    
    // trackStarts
    public boolean trackStarts( final Track track ) { 
        // Answers whether the given track touches this switch with its start point rather than its
        // end, as recorded by initPorts.
        for ( SwitchPort p : ports )
            if ( p.track == track )
                return p.atStart;
        // BAD = track is not connected to the switch
        highlight();
        track.highlight();
        yard.error( "There is no track '" + track.getPolyline().getName() + "' at the switch '" + oval.getName() + "'" );
        return false;
    }
    
    // getTrack
    public Track getTrack( final int i ) { 
        return ports[ i ].track;
    }
    
    public void highlight() { 
        oval.setVisible( true );
        oval.setFillColor( null );
        oval.setLineStyle( Agent.LINE_STYLE_SOLID );
        oval.setLineWidth( 3.0 );
        oval.setLineColor( UtilitiesColor.red );        
    }
    
    public ShapeOval getOval() {
        return oval;
    }
    
    // toString()
    @Override
    public String toString() {
        String s = "Switch " + hashCode() + " (" + getOval().getName() + ")";
        s += " Track[0]: " + ports[ 0 ].track.hashCode()
                + " (" + ports[0].track.getPolyline().getName() + ")"; 
        s += " Track[1]: " + ( selected == ports[ 1 ].track ? "*" : "" ) + ports[ 1 ].track.hashCode()
                + " (" + ports[1].track.getPolyline().getName() + ")";
        s += " Track[2]: " + ( selected == ports[ 2 ].track ? "*" : "" ) + ports[ 2 ].track.hashCode()
                + " (" + ports[2].track.getPolyline().getName() + ")";
        s += " Seized by: " + ( seizedBy == null ? "none" : seizedBy.hashCode() );
        return s;
    }
    
    /**
     * The oval's radius is the track line width in pixels, so port rim points and the indicator
     * sit at the rail's edge.
     */
    Switch( final RailYard yard, final ShapeOval o ) {
        this.yard = yard;
        oval = o;
        oval.setRadius( yard.metersToPx( yard.trackLineWidth ) );
        oval.setVisible( false );
    }
    
    final void initPorts( final Track[] t, final boolean[] atStart ) {        
        // Find the points where the rail segments meet the switch,
        // taking into account the width of the rail.                
        ports = new SwitchPort[ 3 ];
        // dir points along the track away from the switch: at the end it is vertex n-2 minus
        // vertex n-1, at the start it is vertex 1's offset from the polyline's position.
        for ( int i = 0; i < 3; i++ ) {            
            ports[ i ] = new SwitchPort();
            ports[ i ].track = t[ i ];
            ports[ i ].atStart = atStart[ i ];
            final ShapePolyLine track = t[ i ].getPolyline();
            if ( atStart[ i ] ) {
                ports[ i ].dirX = track.getPointDx( 1 );
                ports[ i ].dirY = track.getPointDy( 1 );
            } else {
                final int n = track.getNPoints();
                ports[ i ].dirX = track.getPointDx( n - 2 ) - track.getPointDx( n - 1 );
                ports[ i ].dirY = track.getPointDy( n - 2 ) - track.getPointDy( n - 1 );
            }
            // Scaling dir to the oval's radius gives the rim point where the track meets the oval;
            // e.g. dir (3,4) with radius 2 gives k 0.4 and a point (1.2, 1.6) from the centre.
            final double dl = Math.sqrt( ports[ i ].dirX * ports[ i ].dirX + ports[ i ].dirY * ports[ i ].dirY );
            final double k = oval.getRadiusX() / dl;
            ports[ i ].endX = oval.getX() + k * ports[ i ].dirX;
            ports[ i ].endY = oval.getY() + k * ports[ i ].dirY;            
        }

        // There should be 2 obtuse angles separating segments
        double a01 = ports[ 0 ].dirX * ports[ 1 ].dirX + ports[ 0 ].dirY * ports[ 1 ].dirY;
        // A positive dot product means two directions form an acute angle; a valid junction has at
        // most one such pair, the two branches.
        double a12 = ports[ 1 ].dirX * ports[ 2 ].dirX + ports[ 1 ].dirY * ports[ 2 ].dirY;
        double a20 = ports[ 2 ].dirX * ports[ 0 ].dirX + ports[ 2 ].dirY * ports[ 0 ].dirY;
        
        if ( a01 > 0 && a12 > 0 ||
             a12 > 0 && a20 > 0 ||                 
             a20 > 0 && a01 > 0 ) {
            highlight();
            ports[ 0 ].track.highlight();
            ports[ 1 ].track.highlight();
            ports[ 2 ].track.highlight();
            yard.error( "Illegal angles between segments at switch '" + oval.getName() + "': there shoule be at least 2 obtuse angles" );
        }
        
        // Reorder segments so that port 0 makes obtuse angles with ports 1 and 2
        if ( a01 > 0 ) {
            // If ports 0 and 1 form the acute pair, port 2 is the trunk and is swapped into slot
            // 0; e.g. dirs (1,0), (1,0.2) and (-1,0) give a01 = 1, so the third port becomes port
            // 0.
            final SwitchPort port = ports[ 0 ];
            ports[ 0 ] = ports[ 2 ];
            ports[ 2 ] = port;
        } else if ( a20 > 0 ) {
            // If ports 2 and 0 form the acute pair, port 1 is the trunk and swaps into slot 0; if
            // only a12 is positive, port 0 is already the trunk.
            final SwitchPort port = ports[ 0 ];
            ports[ 0 ] = ports[ 1 ];
            ports[ 1 ] = port;
        }
        
        // Default selection is port1
        selected = ports[ 1 ].track;
            
        // Add an oval at the crossing point, filled with the idle color;
        // clicking it toggles the switch
        final double z = t[ 0 ].getTopZ();
        // The indicator sits 0.1 above the first connected track's top z. In 2D it is an anonymous
        // oval whose click toggles the switch; the 3D factory oval gets no click handler here.
        indicator = yard.is3D() ? ShapeFactory3D.createDefaultOval( 0, z + 0.1 ) : new ShapeOval() { 
            public final boolean onClick( double x, double y ) {
                Switch.this.toggle();
                return true;
            }
        };
        indicator.setLineColor( null );
        indicator.setFillColor( yard.switchCircleColorIdle );
        indicator.setRadius( oval.getRadiusX() );
        indicator.setPos( oval.getX(), oval.getY() );
        oval.getGroup().add( indicator );

        // Elevate the top segment to provide the pointing lines
        blade = yard.is3D() ? ShapeFactory3D.createDefaultPolyLine( 0, z + 0.2 ) : new ShapePolyLine();
        blade.setNPoints( 3 );      
        blade.setLineColor( yard.switchLineColor );
        
        // Set top segment shape 
        final double x0 = ports[ 0 ].endX, y0 = ports[ 0 ].endY;
        // The blade is positioned at the trunk's rim point, so point 1 (the centre) and point 2
        // (the selected branch's rim point) are given relative to it.
        blade.setPos( x0, y0 );
        blade.setPoint( 1, oval.getX() - x0, oval.getY() - y0 );
        blade.setPoint( 2, ports[ 1 ].endX - x0, ports[ 1 ].endY - y0 );
        oval.getGroup().add( blade );
    }
    
    /**
     * Only one car may hold the switch at a time; a second seize reports an internal error.
     */
    final void seize( final RailCar car ) {
        if ( seizedBy != null ) {
            highlight();
            yard.error( "INTERNAL ERROR: The switch '" + oval.getName() + "' cannot be seized: another car is over it" );
        }
        seizedBy = car;
        refreshIndicator();
    }
    
    /**
     * Must be called by the same car that seized the switch; afterwards the switch may change
     * state again.
     */
    final void release( final RailCar car ) {
        if ( seizedBy == null ) {
            car.highlight( true );
            highlight();
            yard.error( "INTERNAL ERROR: The switch '" + oval.getName() + "' cannot be released when it is not seized" );
        }
        if ( seizedBy != car ) {
            car.highlight( true );
            highlight();
            yard.error( "INTERNAL ERROR: The car releasing the siwtch " + getOval().getName() + " has not seized that switch" );
        }
        seizedBy = null;
        refreshIndicator();
    }
    
    private void refreshIndicator() {
        // Busy color while a car holds the switch, idle color otherwise.
        if ( seizedBy != null ) {
            indicator.setFillColor( yard.switchCircleColorBusy );
            return;
        }
        indicator.setFillColor( yard.switchCircleColorIdle );
    }
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Per-port geometry: the connected track, whether its start touches the switch, the outward
     * direction, and the rim point in the group's coordinates.
     */
    final static class SwitchPort implements Serializable {
        Track track;
        boolean atStart;
        double dirX, dirY;
        double endX, endY;
        
        private static final long serialVersionUID = 1L;
    }
}

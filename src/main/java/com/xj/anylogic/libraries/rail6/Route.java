package com.xj.anylogic.libraries.rail6;

import com.xj.anylogic.engine.presentation.ShapePolyLine;

import java.io.Serializable;

/**
 * Ordered path of tracks. switches[i] joins tracks[i] to tracks[i + 1], so there is always one
 * switch fewer than tracks.
 */
public class Route
implements Serializable
{
    private Train train;
    
    Track[] tracks;
    Switch[] switches;
    
    public int size() { return tracks.length; }
    
    public Track getTrack( final int i ) { return tracks[ i ]; }
    public Switch getSwitch( final int i ) { return switches[ i ]; }
    
    Route( final Train train, final boolean startOfTrack, final ShapePolyLine[] tracksR, final ShapePolyLine targetTrack, final double targetOffset ) {
        this.train = train;
        
        // Initialize tracks and switches
        final RailYard yard = train.getRailYard();
        
        // Need check if the first track in tracks is same with the current track
        ShapePolyLine currentTrackLine = train.getTrack( startOfTrack );
        if ( currentTrackLine != tracksR[ 0 ] )
            reportError( "The first track in the route must be the current track" );
        
        // Need check if the last track in tracks is same with the target track ( if the target track is not null )
        if ( targetTrack != null && targetTrack != tracksR[ tracksR.length - 1 ] )
            reportError( "The last track in the route must be the target track" );
        
        final boolean trainOrientation = train.getOrientation( startOfTrack );
        // Equals orientation == startOfTrack. For example, orientation false and startOfTrack
        // false give movesForward true.
        boolean movesForward = trainOrientation ? startOfTrack : !startOfTrack;
        
        // Offsets are only comparable when start and target lie on the same track, so the behind
        // check applies to single-track routes only.
        if ( tracksR.length == 1 ) {
            final double startOffset = train.getOffset( startOfTrack );
            // Need check if the target offset is behind ( if tracks.length = 1 )
            if ( isBehind( startOffset, movesForward, targetOffset ) ) {
                yard.getTrack( tracksR[ 0 ] ).highlight();
                reportError( "The target offset is already behind, given the route and the direction of movement" );
            }
        }
        
        // ..then tracks...
        tracks = new Track[ tracksR.length ];
        for ( int i = 0; i < tracksR.length; i++ )
            tracks[ i ] = yard.getTrack( tracksR[ i ] );
                    
        // ..then switches
        switches = new Switch[ tracks.length - 1 ];
        // movesForward tracks the direction on track1: true means it is left through its end
        // switch, false through its start switch.
        for ( int i = 0; i < tracks.length - 1; i++ ) {
            
            // Check that we reach the next track from the current one
            // and find corresponding switch
            Track track1 = tracks[ i ], track2 = tracks[ i + 1 ];
            Switch sw = track1.getSwitch( movesForward );
            // Entering from a branch (port 1 or 2) allows only the stem track 0 next. Entering
            // from the stem allows either branch, whatever the switch currently selects.
            if ( sw == null ) {
                track1.highlight();
                track2.highlight();
                reportError( "The track " + track1.getPolyline().getName() + 
                        " is open-ended and not connected to the next track in the route: " +
                        track2.getPolyline().getName() );
            } else if ( ! ( sw.isTrailingPoint( track1 ) && track2 == sw.getTrack( 0 ) ||
                            !sw.isTrailingPoint( track1 ) && ( track2 == sw.getTrack( 1 ) || track2 == sw.getTrack( 2 ) ) ) ) {
                track1.highlight();
                track2.highlight();
                reportError( "The track " + track1.getPolyline().getName() + 
                        " is not directly connected to the next track in the route: " + 
                        track2.getPolyline().getName() );
            } else {
                switches[ i ] = sw;
                // If the switch is the next track's start switch, the train runs along it from
                // start to end. Otherwise it runs end to start.
                boolean moveLeftToRight = track2.getSwitch( false ) == sw;
                movesForward = moveLeftToRight;
            }
        }
    }
    
    /**
     * Route found by search. exclude may be null, meaning no tracks are excluded.
     */
    Route( final Train train, final boolean startOfTrack, final ShapePolyLine targetTrack, final double targetOffset, final ShapePolyLine[] exclude ) {
        this.train = train;
        
        // Find route from current track in this direction
        // to the target track in the target direction
        
        final RailYard yard = train.getRailYard();
        final ShapePolyLine startTrack = train.getTrack( startOfTrack );
        if ( containsTrack( exclude, startTrack ) )
            reportError( "The current track cannot be in the list of tracks the route should not contain: " + startTrack.getName() );
        if ( containsTrack( exclude, targetTrack ) )
            reportError( "The target track cannot be in the list of tracks the route should not cpntain: " + targetTrack.getName() );
        
        final double startOffset = train.getOffset( startOfTrack );
        final boolean trainOrientation = train.getOrientation( startOfTrack );
        final boolean movesForward = trainOrientation ? startOfTrack : !startOfTrack;
        
        // Special case when no actual moving along tracks is required
        if ( startTrack == targetTrack && ! isBehind( startOffset, movesForward, targetOffset ) ) {
            
            // Take the current track as the only track in the route
            tracks = new Track[] {
                yard.getTrack( targetTrack )
            };
            // An empty switch array keeps switches.length == tracks.length - 1 for the
            // single-track route.
            switches = new Switch[] {};
            return;
        }
        
        // A null result means no route exists in the given starting direction that avoids the
        // excluded tracks.
        final RouteCache.RouteCacheValue c = yard.findRoute( 
                yard.getTrack( startTrack ), yard.getTrack( targetTrack ), movesForward, targetOffset, RailUtils.tracksOf( yard, exclude ) );
        
        if ( c == null ) {
            // There is no route: highlight tracks, report error
            yard.getTrack( startTrack ).highlight();
            yard.getTrack( targetTrack ).highlight();
            reportError( "There is no straight route from " + startTrack.getName() + 
                    ", offset " + (int) startOffset + 
                    " to " + targetTrack.getName() + 
                    ", offset " + (int) targetOffset + "\n" +
                    "if starting towards the " + ( movesForward ? "end" : "beginning" ) + " of " + startTrack.getName() );
            return;
        }
        
        tracks = c.getTracks();
        switches = c.getSwitches();
    }
    
    /**
     * Distance in meters from offset on tracks[trackIndex] to targetOffset on the last track.
     * Example: track lengths 100, 50 and 80, trackIndex 0, offset 30, moving forward, last track
     * entered from its start, targetOffset 20: 70 + 50 + 20 = 140.
     */
    final double remainingDistance( final int trackIndex, final double offset, final boolean trainMovesForward, final double targetOffset ) {
        
        // On the last track the distance is direct. A negative value means the target has already
        // been passed.
        if ( trackIndex == tracks.length - 1 ) {
            final double d = trainMovesForward ? targetOffset - offset : offset - targetOffset;
            if ( d < 0.0 ) reportError( "INTERNAL ERROR: distance to target < 0 " );
            return d;
        }
        
        // First find the distance to the end of the current track
        double distance = ( trainMovesForward ? tracks[ trackIndex ].getLength() - offset : offset );
        
        // Then find the total distance of the intermediate tracks -
        // from the current track (exclusive) until the next to last
        for ( int i = trackIndex + 1; i < tracks.length - 1; i++ )
            distance += tracks[ i ].getLength();
        
        // From the end of the next to last track,
        // find the distance to the target offset in the target track
        final Track targetTrack = tracks[ tracks.length - 1 ];
        // Reached only with at least two tracks, so switches has a last element. Entering through
        // the start switch means moving toward the end.
        if ( targetTrack.getSwitch( false ) == switches[ switches.length - 1 ] )
            // We entered the last track from its start: add distance to target offset
            distance += targetOffset;
        else
            // We entered the last track from its end: add distance from the target to the end
            distance += targetTrack.getLength() - targetOffset;
        
        return distance;
    }
    
    // toString
    @Override
    public String toString() { 
        String s = "Route requested by + " + train.hashCode() + " { ";
        for ( int i = 0; i < tracks.length - 1; i++ )
            s += tracks[ i ].getPolyline().getName() + ".." + switches[ i ].getOval().getName() + "..";
        s += tracks[ tracks.length - 1 ].getPolyline().getName() + " }";
        return s;
    }
    
    /**
     * Equal offsets are not behind. For example, forward with current 10 and target 10 gives
     * false.
     */
    private static boolean isBehind( final double currentOffset, final boolean forward, final double targetOffset ) {
        if ( forward && targetOffset < currentOffset ||
            !forward && targetOffset > currentOffset )
            return true;
        else
            return false;
    }
    
    private void reportError( final String msg ) {
        train.reportError( msg );
    }
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Matches by reference. A null array contains nothing.
     */
    private static boolean containsTrack( final ShapePolyLine[] tracks, final ShapePolyLine track ) {
        if ( tracks == null ) return false;
        for ( ShapePolyLine t : tracks )
            if ( t == track )
                return true;
        return false;
    }
}

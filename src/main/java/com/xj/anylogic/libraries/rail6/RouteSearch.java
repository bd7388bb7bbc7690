package com.xj.anylogic.libraries.rail6;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.Set;

/**
 * Abstract class for finding rail routes.
 */
abstract class RouteSearch implements Serializable
{
    /** Version uid for serialization */
    private static final long serialVersionUID = 1L;

    /**
     * Instantiate {@link RouteSearch} subclass.
     */
    public RouteSearch()
    {
        // This class holds no state. findRoute implementations return null when no route exists,
        // and RouteFinder also does so when the start track lacks the chosen end switch.
        super();
    }
    
    /**
     * Find a path from a given track to a destination switch.
     * 
     * @param startTrack Starting track for search
     * @param destinationSwitch Switch to search for a route to
     * @param movesForward Whether the search leaves startTrack by its end switch
     * @param excluded Tracks to exclude from routes
     * 
     * @return Path from start track to switch, or <code>null</code> if none exists
     */
    public abstract LinkedList<Track> findRoute(Track startTrack, Switch destinationSwitch, boolean movesForward,
            Set<Track> excluded);

}

package com.xj.anylogic.libraries.rail6;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Cache to store routes that have already been calculated.
 */
final class RouteCache implements Serializable
{
    /** Version uid for serialization */
    private static final long serialVersionUID = 1L;

    /** Map of route cache keys to route cache values */
    private Map<RouteCacheKey, RouteCacheValue> cache;

    /**
     * Create an empty route cache.
     */
    public RouteCache()
    {
        // Nothing here ever removes an entry, so stored routes stay until the whole cache is
        // discarded.
        this.cache = new HashMap<RouteCacheKey, RouteCacheValue>();
    }

    /**
     * Find a cached route for the given search criteria, or return <code>null</code> if none exists.
     * 
     * @param startTrack Starting track for search
     * @param targetTrack Target track of the route
     * @param destinationSwitch Switch to search for a path to
     * @param movesForward Whether the search leaves startTrack by its end switch
     * @param excluded Tracks to exclude from routes
     */
    public final RouteCacheValue lookup(Track startTrack, Track targetTrack, Switch destinationSwitch,
            boolean movesForward, Set<Track> excluded)
    {
        // Keys compare by value, so any set with the same excluded tracks hits. A null excluded
        // set and an empty one give the same key.
        return cache.get(new RouteCacheKey(startTrack, targetTrack, destinationSwitch, movesForward,
                excluded));
    }

    /**
     * Cache a route.
     * 
     * @param startTrack Starting track for search
     * @param targetTrack Target track of the route
     * @param destinationSwitch Switch to search for a path to
     * @param movesForward Whether the search leaves startTrack by its end switch
     * @param excluded Tracks to exclude from routes
     * @param path Tracks in path
     * @param switches Switches in path
     * @param distance Length of path in m
     */
    public final RouteCacheValue store(Track startTrack, Track targetTrack, Switch destinationSwitch,
            boolean movesForward, Set<Track> excluded, Track[] path, Switch[] switches, double distance)
    {
        // The key copies excluded, so later changes to the caller's set do not touch stored
        // entries.
        RouteCacheKey key = new RouteCacheKey(startTrack, targetTrack, destinationSwitch, movesForward,
                excluded);
        // The path and switches arrays are stored by reference, not copied.
        RouteCacheValue value = new RouteCacheValue(path, switches, distance);
        // Storing under an equal key replaces the earlier value.
        cache.put(key, value);
        return value;
    }

    /**
     * Key for looking up routes in the cache.
     */
    private final class RouteCacheKey implements Serializable
    {
        /** Version uid for serialization */
        private static final long serialVersionUID = 1L;

        /**
         * Fields are assigned only in the constructor, so hashCode stays stable while the key is
         * in the map.
         */
        private Track from;
        private Track to;
        private Switch via;
        private boolean forward;
        private Set<Track> avoided;

        protected RouteCacheKey(Track from, Track to, Switch via, boolean forward, Set<Track> avoided)
        {
            super();
            this.from = from;
            this.to = to;
            this.forward = forward;
            this.via = via;
            // A null excluded set becomes an empty copy, so avoided is never null here.
            this.avoided = new HashSet<Track>();
            if (avoided != null)
            {
                this.avoided.addAll(avoided);
            }
        }

        @Override
        public final int hashCode()
        {
            final int prime = 31;
            int hashCode = 1;
            hashCode = prime * hashCode + ((from == null) ? 0 : from.hashCode());
            hashCode = prime * hashCode + ((to == null) ? 0 : to.hashCode());
            hashCode = prime * hashCode + ((via == null) ? 0 : via.hashCode());
            // 1231 and 1237 are the constants Boolean.hashCode uses for true and false.
            hashCode = prime * hashCode + (forward ? 1231 : 1237);
            hashCode = prime * hashCode + ((avoided == null) ? 0 : avoided.hashCode());
            return hashCode;
        }

        @Override
        public final boolean equals(Object obj)
        {
            boolean equals;
            if (this == obj)
            {
                equals = true;
            } else
            {
                // Uses exact class comparison rather than instanceof, so only RouteCacheKey
                // instances can be equal.
                equals = (obj != null) && getClass() == obj.getClass();
                if (equals)
                {
                    RouteCacheKey other = (RouteCacheKey) obj;
                    if (from == null)
                    {
                        equals = other.from == null;
                    } else
                    {
                        equals = from.equals(other.from);
                    }
                    if (equals)
                    {
                        if (to == null)
                        {
                            equals = other.to == null;
                        } else
                        {
                            equals = to.equals(other.to);
                        }
                        if (equals)
                        {
                            if (via == null)
                            {
                                equals = other.via == null;
                            } else
                            {
                                equals = via.equals(other.via);
                            }
                            if (equals)
                            {
                                equals = forward == other.forward;
                                if (equals)
                                {
                                    if (avoided == null)
                                    {
                                        equals = other.avoided == null;
                                    } else
                                    {
                                        // Set equality compares contents only, so the order in
                                        // which tracks were excluded does not matter.
                                        equals = avoided.equals(other.avoided);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return equals;
        }
    }

    /**
     * Value to associate with a {@link RouteCacheKey} in the cache.
     * 
     */
    public class RouteCacheValue implements Serializable
    {
        /** Version uid for serialization */
        private static final long serialVersionUID = 1L;

        /** Tracks in this cached route */
        private Track[] tracks;

        /** Switches in this cached route */
        private Switch[] switches;

        /** Length of this cached route in m */
        private double length;

        /**
         * Instantiate a route.
         * @param path Tracks in path
         * @param switches Switches in path
         * @param length Length of path in m
         */
        protected RouteCacheValue(Track[] path, Switch[] switches, double length)
        {
            super();
            this.tracks = path;
            this.switches = switches;
            this.length = length;
        }

        /**
         * @return Tracks in this cached route
         */
        public Track[] getTracks()
        {
            // Returns the stored array itself; changing its elements changes the route every later
            // lookup returns.
            return tracks;
        }

        /**
         * @return Switches in this cached route
         */
        public Switch[] getSwitches()
        {
            return switches;
        }

        /**
         * @return Length of this cached route in m
         */
        public double getLength()
        {
            return length;
        }

    }

}

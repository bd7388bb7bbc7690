package com.xj.anylogic.libraries.rail6;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

/**
 * Finds the shortest route between two switches.
 */
final class RouteFinder extends RouteSearch implements Serializable
{
    /** Version uid for serialization */
    private static final long serialVersionUID = 1L;

    public RouteFinder()
    {
        super();
    }

    /**
     * Find the shortest path from a given track to a destination switch.
     * <p>
     * Implementation is an application of Dijkstra's algorithm.
     * 
     * @param startTrack Starting track for search
     * @param destinationSwitch Switch to search for a path to
     * @param movesForward Selects which end switch of startTrack the search starts from
     * @param excluded Tracks to exclude from routes
     * 
     * @return Shortest path from start track to switch, or <code>null</code> if none exists
     */
    @Override
    public final LinkedList<Track> findRoute(Track startTrack, Switch destinationSwitch, boolean movesForward,
            Set<Track> excluded)
    {
        // Find all paths to destination switch
        SearchNode start = startNode(startTrack, movesForward);
        if (start == null) return null; // startTrack has no switch
        // Distances and previous links in the result are valid only along the path back from the
        // destination.
        Map<List<Object>, SearchNode> nodes = searchFrom(start, destinationSwitch, excluded);

        // Take path to destination switch from the ones we found
        return reconstructPath(nodes, destinationSwitch, excluded);
    }

    /**
     * Return initial {@link SearchNode} for given track
     */
    private SearchNode startNode(Track startTrack, boolean movesForward)
    {
        // Choose a switch to start from
        Switch startSwitch = movesForward ? startTrack.getSwitch(true) : startTrack.getSwitch(false);
        // movesForward true starts at the "true" end switch of startTrack, false at the "false"
        // end.
        if (startSwitch == null)
        {
            return null; // startTrack has no switch
        }

        // Set initial SearchNode for path
        SearchNode startNode = new SearchNode(startSwitch);
        // Recording startTrack as the arrival track makes the search continue past the start
        // switch, away from that track.
        startNode.getTracks().add(startTrack);
        return startNode;
    }

    /**
     * Open track graph for shortest path to destination.
     * 
     * @param start Search node to start from
     * @param destinationSwitch Switch to search for a path to
     * @param excluded Tracks to exclude from routes
     * @return All  shortest paths to destination switch, keyed by switch and arrival track
     */
    private Map<List<Object>, SearchNode> searchFrom(SearchNode start, Switch destinationSwitch, Set<Track> excluded)
    {
        // Add start switch
        Map<List<Object>, SearchNode> nodes = new HashMap<List<Object>, SearchNode>();
        // One node per switch and track it is reached by, as the tracks that leave a switch depend
        // on the track it was entered by.
        nodes.put(Arrays.asList(start.getSwitch(), start.getTracks().iterator().next()), start);

        // Open graph
        PriorityQueue<SearchNode> queue = new PriorityQueue<SearchNode>();
        // The queue orders nodes by distance via compareTo; the start node has distance 0.
        queue.add(start);
        while (!queue.isEmpty())
        {
            SearchNode node = queue.poll();
            // A node improved after being expanded can be queued again; this skip keeps it from
            // being expanded twice.
            if (node.isVisited()) continue;
            node.markVisited(true);
            Switch sw = node.getSwitch();
            // Stops as soon as the destination is polled, so other nodes may still hold unsettled
            // distances.
            if (sw == destinationSwitch) break; // reached final destination -- done searching 
            // Which tracks leave a switch depends on the track it was entered by.
            Set<Track> tracks = reachableTracks(sw, node.getTracks(), excluded);
            for (Track next : tracks)
            {
                Switch n = nextSwitch(sw, next);
                // A track without a switch beyond sw ends this branch.
                if (n == null) continue; // dead end track
                // A node at 120 m plus a 30 m track gives 150 m.
                double dist = node.getDistance() + next.getLength();
                SearchNode continuation = nodes.get(Arrays.asList(n, next));
                if (continuation == null)
                {
                    continuation = new SearchNode(n, node, dist, false);
                    continuation.getTracks().add(next);
                    nodes.put(Arrays.asList(n, next), continuation);
                    queue.add(continuation);
                } else
                {
                    // already known by this track; re-queue if this way is shorter. Distance and
                    // previous change only when it is shorter.
                    if (dist < continuation.getDistance())
                    {
                        // PriorityQueue does not reorder on change, so the node is removed before
                        // its distance changes and re-added afterwards.
                        queue.remove(continuation);
                        continuation.setPrevious(node);
                        continuation.setDistance(dist);
                        queue.add(continuation);
                    }
                }
            }
        }
        return nodes;
    }

    /**
     * @param nodes Graph of shortest paths to a destination switch
     * @param destinationSwitch Destination to select one path among 
     * @param excluded Tracks to exclude from path
     * 
     * @return Path leading to <code>destinationSwitch</code>, built backwards from it,
     * or <code>null</code> if the switch was not reached
     */
    private static LinkedList<Track> reconstructPath(Map<List<Object>, SearchNode> nodes, Switch destinationSwitch,
            Set<Track> excluded)
    {
        LinkedList<Track> path = new LinkedList<Track>();
        SearchNode sn = null;
        // The search stops at the first node of the destination switch that it visits.
        for (SearchNode n : nodes.values())
        {
            if (n.getSwitch() == destinationSwitch && n.isVisited()) sn = n;
        }
        // Null when the destination switch was never reached.
        if (sn == null) return null;
        SearchNode p = sn.getPrevious();
        // Walks previous links back to the start node, whose previous is null. The start track
        // itself is not put in the path.
        while (p != null)
        {
            // The track the search came by from the previous node.
            Track matchingTrack = sn.getTracks().iterator().next();
            // addFirst turns the backward walk into start-to-destination order.
            path.addFirst(matchingTrack);
            sn = p;
            p = sn.getPrevious();
        }
        return path;
    }

    /**
     * Get the shortest track between a pair of switches.
     */
    private static Track findTrackBetween(Switch s, Switch p, Set<Track> excluded)
    {
        Track match = null;
        double shortest = Double.POSITIVE_INFINITY;
        // A switch's tracks are read from slots 0, 1 and 2.
        for (int i = 0; i < 3; ++i)
        {
            Track t = s.getTrack(i);
            Switch o = nextSwitch(s, t);
            // Strict less-than keeps the first of equally short tracks. match stays null if no
            // track joins the pair.
            if (o == p && (excluded == null || !excluded.contains(t)) && (t.getLength() < shortest))
            {
                shortest = t.getLength();
                match = t;
            }
        }
        return match;
    }

    /**
     * Returns the switch on the other end of the track given.
     * 
     * @return switch on other end of given track or <code>null</code> on dead end track
     */
    private static Switch nextSwitch(Switch first, Track second)
    {
        return RailUtils.switchBeyond(first, second);
    }

    /**
     * Get tracks beyond the given switch, coming from the given track.
     * @param s Switch of interest
     * @param t Track from which the switch is reached
     */
    private static Set<Track> adjacentTracks(Switch s, Track t)
    {
        return RailUtils.tracksBeyond(s, t);
    }

    /**
     * Get tracks reachable with given switch and source tracks.
     * @param sw Switch of interest
     * @param tracks Tracks by which the switch is reached; these are not included in the result
     * @param excluded Tracks to not include
     * @return Set of tracks that are reachable from the given tracks around the switch
     */
    private Set<Track> reachableTracks(Switch sw, Set<Track> tracks, Set<Track> excluded)
    {
        Set<Track> reachable = new HashSet<Track>();
        for (Track t : tracks)
        {
            Set<Track> next = adjacentTracks(sw, t);
            for (Track n : next)
            {
                // Arrival tracks are left out, so a route never turns back onto a track it came
                // by.
                if (!tracks.contains(n) && (excluded == null || !excluded.contains(n)))
                {
                    reachable.add(n);
                }
            }
        }
        return reachable;
    }

    /**
     * SearchNode class used for finding routes.
     */
    private final class SearchNode implements Comparable<SearchNode>
    {
        /** Switch this node describes */
        private Switch sw;

        /** Node from which to reach this switch with its track */
        private SearchNode previous;

        /** Track via which this node's switch has been reached, the one element */
        private Set<Track> tracks;

        /** Route distance to this node */
        private double distance;

        /** Flag indicating whether this node has already been visited */
        private boolean visited;

        /**
         * Instantiate a start node.
         * @param sw Start switch
         */
        public SearchNode(Switch sw)
        {
            this(sw, null, 0., false);
        }

        /**
         * Instantiate a new, not yet visited node.
         * @param sw Switch for node
         * @param previous Node leading to {@code sw}
         * @param distance Route distance from start to this node
         */
        public SearchNode(Switch sw, SearchNode previous, double distance, boolean visited)
        {
            super();
            this.sw = sw;
            this.previous = previous;
            this.distance = distance;
            this.visited = false;
            this.tracks = new HashSet<Track>();
        }

        /**
         * @return Switch in this node
         */
        public final Switch getSwitch()
        {
            return sw;
        }

        /**
         * @return Node leading to this one
         */
        public final SearchNode getPrevious()
        {
            return previous;
        }

        /**
         * @param previous Node leading to this one
         */
        public final void setPrevious(SearchNode previous)
        {
            this.previous = previous;
        }

        /**
         * @return Length from start to this node
         */
        public final double getDistance()
        {
            return distance;
        }

        /**
         * @param distance Length from start to this node
         */
        public final void setDistance(double distance)
        {
            this.distance = distance;
        }

        /**
         * @return Flag indicating whether this node has already been visited
         */
        public final boolean isVisited()
        {
            return visited;
        }

        /**
         * Marks this node as visited; the argument is ignored.
         */
        public final void markVisited(boolean visited)
        {
            this.visited = true;
        }

        /**
         * @return Track from which one can access this node's switch
         */
        public final Set<Track> getTracks()
        {
            return tracks;
        }

        /**
         * Compare route distance of this node to another.
         */
        private int compareDistance(SearchNode o)
        {
            // Ties return 0, so nodes of equal distance leave the queue in no defined order.
            if (distance < o.distance) return -1;
            else if (distance > o.distance) return 1;
            else return 0;
        }

        /** 
         * Compare order by route distance.
         */
        @Override
        public final int compareTo(SearchNode obj)
        {
            return compareDistance(obj);
        }

    }
}

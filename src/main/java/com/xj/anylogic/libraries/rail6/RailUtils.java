package com.xj.anylogic.libraries.rail6;

import com.xj.anylogic.engine.presentation.ShapePolyLine;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Utilities for handling {@link Track}, {@link Switch}, and other rail library objects.
 */
final class RailUtils
{
    /**
     * Throws even when invoked by reflection.
     */
    private RailUtils()
    {
        // not instantiable
        throw new UnsupportedOperationException();
    }

    /**
     * Returns Switch between the given Tracks, or <code>null</code> if they are not
     * joined by a single switch.
     * 
     * @param one First Track
     * @param two Second Track
     * @return Switch between the given Tracks, or <code>null</code> if they are not
     * joined by a single switch
     */
    static Switch switchBetween(Track one, Track two)
    {
        // first track's "true" end switch is shared with the second track
        if (one.getSwitch(true) != null
                && (one.getSwitch(true) == two.getSwitch(true)
                        || one.getSwitch(true) == two.getSwitch(false)))
        {
            // When both ends are shared, as with two tracks joining the same two switches, the
            // "true" end switch wins.
            return one.getSwitch(true);
        }

        // first track's "false" end switch is shared with the second track
        if (one.getSwitch(false) != null
                && (one.getSwitch(false) == two.getSwitch(true)
                        || one.getSwitch(false) == two.getSwitch(false)))
        {
            return one.getSwitch(false);
        }

        // no shared switch -- return null
        return null;
    }

    /**
     * Returns Switches between the given Tracks, or <code>null</code> if they are not
     * joined by a single switch.
     * 
     * @param tracks Tracks between switches to identify
     * @return Switches along the given tracks with length one less than the number of tracks,
     * or <code>null</code> if two neighbouring tracks share no switch
     */
    static Switch[] switchesAlong(Track[] tracks)
    {
        // Needs at least one track; an empty array gives size -1 and throws
        // NegativeArraySizeException.
        Switch[] switches = new Switch[tracks.length - 1];
        for (int i = 0; i < tracks.length - 1; ++i)
        {
            Switch sw = switchBetween(tracks[i], tracks[i + 1]);
            if (sw == null)
            {
                // Any pair without a shared switch discards the partial result.
                return null;
            }
            switches[i] = sw;
        }
        return switches;
    }

    /**
     * Returns Switches between the given Tracks, or <code>null</code> if they are not
     * joined by a single switch.
     * 
     * @param tracks Tracks between switches to identify
     * @return Switches along the given tracks with length one less than the number of tracks,
     * or <code>null</code> if two neighbouring tracks before the last pair share no switch
     */
    static List<Switch> switchesAlongList(List<Track> tracks)
    {
        // Allocate
        List<Switch> switches = new LinkedList<Switch>();

        // Step through tracks
        Iterator<Track> i1 = tracks.iterator();
        // i2 runs one track ahead of i1, so each pass sees a neighbouring pair.
        Iterator<Track> i2 = tracks.iterator();
        if (!i2.hasNext()) return switches; // empty
        i2.next();
        while (i2.hasNext())
        {
            Track t1 = i1.next();
            Track t2 = i2.next();

            Switch s = switchBetween(t1, t2);
            // A missing switch on the final pair is kept as a null element. With three tracks and
            // no switch between the last two, the result is [s, null].
            if (s == null && i2.hasNext()) return null; // not at the end of list -- return null

            switches.add(s);
        }

        return switches;
    }

    /**
     * Return the non-null switches of a given track, "true" end first
     * @param t Track for which to find switches
     * @return Switches in given track
     */
    private static List<Switch> switchesOf(Track t)
    {
        List<Switch> switches = new LinkedList<Switch>();
        Switch s1 = t.getSwitch(true);
        if (s1 != null) switches.add(s1);
        Switch s2 = t.getSwitch(false);
        if (s2 != null) switches.add(s2);
        return switches;
    }

    /**
     * Returns the {@link Track} of {@code switchTo} whose other end is {@code switchFrom}, or {@code null} if none exist
     */
    private static Track trackLeadingTo(Switch switchTo, Switch switchFrom)
    {
        // Null when no slot of switchTo leads back to switchFrom.
        for (int i = 0; i < 3; ++i)
        {
            Track t = switchTo.getTrack(i);
            Switch s = switchBeyond(switchTo, t);
            if (s == switchFrom) return t;
        }
        return null;
    }

    /**
     * Returns switch on other end of the given track.
     * 
     * @param sw Switch to find the other one beyond (hopefully at an end switch of the given track)
     * @param t Track to the other side of
     * 
     * @return switch on other end of given track, or <code>null</code> on dead end track
     */
    static Switch switchBeyond(Switch sw, Track t)
    {
        // The "true" end is returned when sw starts t, otherwise the "false" end. If sw is not on
        // t, one of t's ends is still returned.
        return (sw.trackStarts(t)) ? t.getSwitch(true) : t.getSwitch(false);
    }

    /**
     * Returns set of tracks beyond a given switch and track. The switch should be on an end of the given
     * track.
     * @param startSwitch Switch from which to look for a track beyond
     * @param preceding Track from which to search
     * @return Set of tracks available beyond the given {@code startSwitch} and {@code preceding} track
     */
    static Set<Track> tracksBeyond(Switch startSwitch, Track preceding)
    {
        Set<Track> beyondTracks = new HashSet<Track>();

        // Arriving on a trailing-point track allows only slot 0; any other arrival allows slots 1
        // and 2.
        if (startSwitch.isTrailingPoint(preceding))
        {
            // Head track is only option
            beyondTracks.add(startSwitch.getTrack(0));
        } else
        {
            // Both leading tracks are valid moving forward
            beyondTracks.add(startSwitch.getTrack(1));
            beyondTracks.add(startSwitch.getTrack(2));
        }

        return beyondTracks;
    }

    /**
     * Return set of Track objects contained in array.
     * 
     * @param yard In which to search for tracks
     * @param lines Array of ShapePolyLine objects to be found in yard
     * @return Set of Track objects contained in array
     */
    static Set<Track> tracksOf(RailYard yard, ShapePolyLine[] lines)
    {
        Set<Track> tracks = new HashSet<Track>();
        // A null array gives an empty set.
        if (lines == null) return tracks;
        for (ShapePolyLine line : lines)
        {
            tracks.add(yard.getTrack(line));
        }
        return tracks;
    }

    /**
     * @return Sum of lengths of given tracks in m
     */
    static double totalLength(Track[] tracks)
    {
        // An empty array gives 0 m.
        double length = 0.;
        for (Track track : tracks)
        {
            length += track.getLength();
        }
        return length;
    }

    /**
     * Get list of tracks that a train occupies.
     * @param train Train for which to find tracks
     * @param fromFront Whether to begin with front car
     * @return List of tracks occupied by train, starting with tracks of front car if {@code fromFront},
     *         otherwise starting with tracks of back car
     */
    static List<Track> tracksOfTrain(Train train, boolean fromFront)
    {
        List<Track> tracks = new LinkedList<Track>();
        for (int i = 0; i < train.size(); ++i)
        {
            RailCar car = train.get(i);
            Track f = car.getTrack(true);
            // Each track appears once even when several cars share it, in first-seen order
            // starting from the front car.
            if (!tracks.contains(f)) tracks.add(f);
            Track r = car.getTrack(false);
            if (!tracks.contains(r)) tracks.add(r);
        }

        if (!fromFront)
        {
            // reverse list
            Collections.reverse(tracks);
        }

        return tracks;
    }

    /**
     * @param t Track for which to find switch distances
     * @param fromLeadingEnd Distance from leading end of track at which to find distances 
     * @return Distance of given track's non-null switches from given point
     */
    static Map<Switch, Double> switchDistances(Track t, double fromLeadingEnd)
    {
        Map<Switch, Double> distances = new HashMap<Switch, Double>();

        // A 100 m track at 30 m gives 30 to its "false" switch and 70 to its "true" switch. If
        // both ends hold one switch, the "true" value wins.
        if (t.getSwitch(false) != null) distances.put(t.getSwitch(false), fromLeadingEnd);
        if (t.getSwitch(true) != null) distances.put(t.getSwitch(true), t.getLength() - fromLeadingEnd);

        return distances;
    }

}

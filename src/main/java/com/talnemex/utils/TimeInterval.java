/*
 * Closed interval with start at most end, ordered by start then by end; a reversed pair throws
 * RuntimeException.
 */
package com.talnemex.utils;

public class TimeInterval implements Comparable<TimeInterval>{
    public final long start, end;

    public TimeInterval(long start, long end) {
        if(start > end) throw new RuntimeException("Illegal interval");
        this.start = start;
        this.end = end;
    }

    @Override
    public int compareTo(TimeInterval ti) {
        if(start < ti.start)
            return -1;
        if(start > ti.start)
            return 1;
        if(end < ti.end)
            return -1;
        if(end > ti.end)
            return 1;
        return 0;
    }

    /**
     * Endpoints are inclusive, so [1, 5] and [5, 9] overlap while [1, 4] and [5, 9] do not.
     */
    public boolean overlaps(TimeInterval ti2) {
        if(ti2.end < start) return false;
        if(end < ti2.start) return false;
        return true;
    }

    public String toString() {
        return "["+start+", "+end+"]";
    }
}

/*
 * Holds the ordered filter list for the player and a separate list whose matches only set a flag.
 * getExtrasForDevice scans the blacklist completely, then returns the extras of the first filter
 * that fits, marked with adaptive_ignore. PageFiltersLoader parses this class from JSON with Gson
 * and falls back to DEFAULT.
 */
package com.talnemex.libmediaplayercommon.base.player.info;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.talnemex.libcommonutils.proguard.IKeepClassMembers;

import java.util.Arrays;

public class PageFilters implements IKeepClassMembers, Parcelable {
    /**
     * Its single entry, Filter.DEFAULT, fits any device, so DEFAULT always yields the
     * available-players bundle; it has no blacklist.
     */
    public static final PageFilters DEFAULT;

    private Filter[] filters;
    private Filter[] adaptive_blacklist;

    static {
        DEFAULT = new PageFilters();
        DEFAULT.filters = new Filter[1];
        DEFAULT.filters[0] = Filter.DEFAULT;
    }

    public PageFilters() {
    }

    private PageFilters(Parcel in) {
        filters = in.createTypedArray(Filter.CREATOR);
        adaptive_blacklist = in.createTypedArray(Filter.CREATOR);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (PageFilters.class != obj.getClass()) {
            return false;
        }
        PageFilters other = (PageFilters) obj;
        if (!Arrays.equals(filters, other.filters)) {
            return false;
        }
        if (!Arrays.equals(adaptive_blacklist, other.adaptive_blacklist)) {
            return false;
        }
        return true;
    }

    /**
     * Returns null when there are no filters or none fits. The returned bundle is the matching
     * filter's own, so its adaptive_ignore value is overwritten on each call.
     */
    public Bundle getExtrasForDevice(DeviceInfo2 device) {
        if (filters == null) {
            return null;
        }

        boolean adaptive_needs_ignored = false;

        // Every entry is checked with no early exit; one fitting entry is enough to set the flag.
        if (adaptive_blacklist != null) {
            final int N = adaptive_blacklist.length;
            for (int i = 0; i < N; i++) {
                if (adaptive_blacklist[i].deviceFits(device)) {
                    adaptive_needs_ignored = true;
                }
            }
        }

        // The first fitting filter wins, so more specific filters have to come before general ones
        // such as Filter.DEFAULT.
        final int N = filters.length;
        for (int i = 0; i < N; i++) {
            if (filters[i].deviceFits(device)) {
                Bundle extras = filters[i].getExtras();
                extras.putBoolean("adaptive_ignore", adaptive_needs_ignored);
                return extras;
            }
        }

        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int hashCode() {
        int result = 31;
        result += Arrays.hashCode(filters);
        result += Arrays.hashCode(adaptive_blacklist);
        return result;
    }

    @Override
    public String toString() {
        return "PageFilters [filters=" + Arrays.toString(filters) + "\", adaptive_blacklist=" + Arrays.toString(adaptive_blacklist) + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(filters, flags);
        dest.writeTypedArray(adaptive_blacklist, flags);
    }

    public static final Parcelable.Creator<PageFilters> CREATOR = new Parcelable.Creator<PageFilters>() {
        @Override
        public PageFilters createFromParcel(Parcel in) {
            return new PageFilters(in);
        }

        @Override
        public PageFilters[] newArray(int size) {
            return new PageFilters[size];
        }
    };
}

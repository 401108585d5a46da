/*
 * Holds int arrays indexed by enum ordinal that turn constants of five item enums into fixed case
 * numbers starting at 1, so switch code can branch on stable numbers. Every array is filled once
 * during class initialisation, and any constant not listed keeps Java's default value of 0.
 */
package com.talnemex.analytics;

import com.talnemex.v3.items.AuthConfigItem;
import com.talnemex.v3.items.ContentIdentity;
import com.talnemex.v3.items.ContentType;
import com.talnemex.v3.items.SocialType;
import com.talnemex.v3.items.UserAvailabilityItem;

// Ordinal lookup tables for switches over content, availability, auth and social types.
public final class EventSwitchMaps {
    /**
     * Sized from values() at class initialisation, so the array length always matches the enum's
     * constant count at run time; twelve content identity constants get the numbers 1 to 12.
     */
    public static final int[] $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type = new int[ContentIdentity.Type.values().length];
    /**
     * These four arrays are blank finals, so the language requires the static block to assign each
     * one exactly once before the class can be used.
     */
    public static final int[] $SwitchMap$com$talnemex$v3$items$ContentType;
    public static final int[] $SwitchMap$com$talnemex$v3$items$UserAvailabilityItem$Type;
    public static final int[] $SwitchMap$com$talnemex$v3$items$AuthConfigItem$AuthType;
    public static final int[] $SwitchMap$com$talnemex$v3$items$SocialType;

    static {
        // A lookup is array[constant.ordinal()], so EPISODE always yields 2 whatever its ordinal
        // happens to be.
        $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.CHANNEL.ordinal()] = 1;
        // EPISODE is 2 here but 3 in IdentitySwitchMap, so numbers from the two tables are not
        // interchangeable.
        $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.EPISODE.ordinal()] = 2;
        $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.SERIES.ordinal()] = 3;
        $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.MOVIE.ordinal()] = 4;
        $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.EVENT.ordinal()] = 5;
        $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.MATCH.ordinal()] = 6;
        $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.HIGHLIGHT.ordinal()] = 7;
        $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.AUDIOSHOW_PART.ordinal()] = 8;
        $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.AUDIOSHOW.ordinal()] = 9;
        $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.RADIO_STATION.ordinal()] = 10;
        $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.NEWS.ordinal()] = 11;
        $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.TRAILER.ordinal()] = 12;
        // Seven content type constants get the numbers 1 to 7; any ContentType not listed maps to
        // 0.
        $SwitchMap$com$talnemex$v3$items$ContentType = new int[ContentType.values().length];
        $SwitchMap$com$talnemex$v3$items$ContentType[ContentType.CHANNELS.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$items$ContentType[ContentType.MOVIES.ordinal()] = 2;
        $SwitchMap$com$talnemex$v3$items$ContentType[ContentType.SERIES.ordinal()] = 3;
        $SwitchMap$com$talnemex$v3$items$ContentType[ContentType.AUDIOSHOWS.ordinal()] = 4;
        $SwitchMap$com$talnemex$v3$items$ContentType[ContentType.RADIO_STATIONS.ordinal()] = 5;
        $SwitchMap$com$talnemex$v3$items$ContentType[ContentType.PROGRAM_EVENTS.ordinal()] = 6;
        $SwitchMap$com$talnemex$v3$items$ContentType[ContentType.NEWS.ordinal()] = 7;
        // Only MSISDN and EMAIL are numbered, as 1 and 2.
        $SwitchMap$com$talnemex$v3$items$UserAvailabilityItem$Type = new int[UserAvailabilityItem.Type.values().length];
        $SwitchMap$com$talnemex$v3$items$UserAvailabilityItem$Type[UserAvailabilityItem.Type.MSISDN.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$items$UserAvailabilityItem$Type[UserAvailabilityItem.Type.EMAIL.ordinal()] = 2;
        // Four auth types get the numbers 1 to 4, with NONE as 3.
        $SwitchMap$com$talnemex$v3$items$AuthConfigItem$AuthType = new int[AuthConfigItem.AuthType.values().length];
        $SwitchMap$com$talnemex$v3$items$AuthConfigItem$AuthType[AuthConfigItem.AuthType.PHONE.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$items$AuthConfigItem$AuthType[AuthConfigItem.AuthType.EMAIL.ordinal()] = 2;
        $SwitchMap$com$talnemex$v3$items$AuthConfigItem$AuthType[AuthConfigItem.AuthType.NONE.ordinal()] = 3;
        $SwitchMap$com$talnemex$v3$items$AuthConfigItem$AuthType[AuthConfigItem.AuthType.USERNAME.ordinal()] = 4;
        // Two social types are numbered, as 1 and 2.
        $SwitchMap$com$talnemex$v3$items$SocialType = new int[SocialType.values().length];
        $SwitchMap$com$talnemex$v3$items$SocialType[SocialType.VK.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$items$SocialType[SocialType.FACEBOOK.ordinal()] = 2;
    }
}

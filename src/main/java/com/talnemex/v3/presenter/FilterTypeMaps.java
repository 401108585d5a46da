/*
 * Holds two ordinal tables over Filter.FilterType, each backing its own switch. Both give GENRE 1,
 * LANGUAGE 2 and COUNTRY 3, and any other filter type reads 0.
 */
package com.talnemex.v3.presenter;

import com.talnemex.v3.contract.Filter;

/**
 * Ordinal lookup tables for switch statements over the filter type.
 */
public final class FilterTypeMaps {
    public static final int[] $SwitchMap$com$talnemex$v3$contract$Filter$FilterType = new int[Filter.FilterType.values().length];
    public static final int[] $SwitchMap$com$talnemex$v3$contract$Filter$FilterType$;

    static {
        $SwitchMap$com$talnemex$v3$contract$Filter$FilterType[Filter.FilterType.GENRE.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$contract$Filter$FilterType[Filter.FilterType.LANGUAGE.ordinal()] = 2;
        $SwitchMap$com$talnemex$v3$contract$Filter$FilterType[Filter.FilterType.COUNTRY.ordinal()] = 3;
        // Created here rather than at its declaration; the static block still runs before any
        // outside read, so callers never see it null.
        $SwitchMap$com$talnemex$v3$contract$Filter$FilterType$ = new int[Filter.FilterType.values().length];
        $SwitchMap$com$talnemex$v3$contract$Filter$FilterType$[Filter.FilterType.GENRE.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$contract$Filter$FilterType$[Filter.FilterType.LANGUAGE.ordinal()] = 2;
        $SwitchMap$com$talnemex$v3$contract$Filter$FilterType$[Filter.FilterType.COUNTRY.ordinal()] = 3;
    }
}

/*
 * Builds three independent ordinal-to-case-number tables for PeriodUnit, each sized to the enum's
 * constant count and filled in one static block. They differ only in coverage. The first numbers
 * DAYS through UNLIMITED 1 to 6, the second also gives UNKNOWN 7, and the third stops at MINUTES
 * with 5.
 */
package com.talnemex.v3.items;

public final class PeriodUnitOrdinalMap {
    public static final int[] $SwitchMap$com$talnemex$v3$items$PeriodUnit = new int[PeriodUnit.values().length];
    /**
     * This field and the next are final with no initializer, so each must be assigned exactly once
     * in the static block below, or the class will not compile.
     */
    public static final int[] $SwitchMap$com$talnemex$v3$items$PeriodUnit$;
    public static final int[] $SwitchMap$com$talnemex$v3$items$PeriodUnit$$;

    static {
        $SwitchMap$com$talnemex$v3$items$PeriodUnit[PeriodUnit.DAYS.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$items$PeriodUnit[PeriodUnit.MONTHS.ordinal()] = 2;
        $SwitchMap$com$talnemex$v3$items$PeriodUnit[PeriodUnit.YEARS.ordinal()] = 3;
        $SwitchMap$com$talnemex$v3$items$PeriodUnit[PeriodUnit.HOURS.ordinal()] = 4;
        $SwitchMap$com$talnemex$v3$items$PeriodUnit[PeriodUnit.MINUTES.ordinal()] = 5;
        // UNKNOWN is not set in this first table, so its entry stays 0.
        $SwitchMap$com$talnemex$v3$items$PeriodUnit[PeriodUnit.UNLIMITED.ordinal()] = 6;
        $SwitchMap$com$talnemex$v3$items$PeriodUnit$ = new int[PeriodUnit.values().length];
        $SwitchMap$com$talnemex$v3$items$PeriodUnit$[PeriodUnit.DAYS.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$items$PeriodUnit$[PeriodUnit.MONTHS.ordinal()] = 2;
        $SwitchMap$com$talnemex$v3$items$PeriodUnit$[PeriodUnit.YEARS.ordinal()] = 3;
        $SwitchMap$com$talnemex$v3$items$PeriodUnit$[PeriodUnit.HOURS.ordinal()] = 4;
        $SwitchMap$com$talnemex$v3$items$PeriodUnit$[PeriodUnit.MINUTES.ordinal()] = 5;
        $SwitchMap$com$talnemex$v3$items$PeriodUnit$[PeriodUnit.UNLIMITED.ordinal()] = 6;
        $SwitchMap$com$talnemex$v3$items$PeriodUnit$[PeriodUnit.UNKNOWN.ordinal()] = 7;
        // In this table UNLIMITED and UNKNOWN are both left unset. For example, the entry at
        // UNLIMITED's ordinal reads 0 here, while it reads 6 in the other two tables.
        $SwitchMap$com$talnemex$v3$items$PeriodUnit$$ = new int[PeriodUnit.values().length];
        $SwitchMap$com$talnemex$v3$items$PeriodUnit$$[PeriodUnit.DAYS.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$items$PeriodUnit$$[PeriodUnit.MONTHS.ordinal()] = 2;
        $SwitchMap$com$talnemex$v3$items$PeriodUnit$$[PeriodUnit.YEARS.ordinal()] = 3;
        $SwitchMap$com$talnemex$v3$items$PeriodUnit$$[PeriodUnit.HOURS.ordinal()] = 4;
        $SwitchMap$com$talnemex$v3$items$PeriodUnit$$[PeriodUnit.MINUTES.ordinal()] = 5;
    }
}

/*
 * Integer form of the comparison rule, used for the api level and build code criteria; parse turns
 * one string such as "<=23" into an operator and parseAll does so for a whole array.
 */
package com.talnemex.libmediaplayercommon.base.player.info;

import java.util.Comparator;

public final class IntOperator extends BaseOperator<Integer> {
    private static final IntOperator[] EMPTY = new IntOperator[0];
    private static final Comparator<Integer> COMPARATOR = new Comparator<Integer>() {
        @Override
        public int compare(Integer lhs, Integer rhs) {
            return lhs - rhs;
        }
    };

    private IntOperator(int operator, Integer value) {
        super(operator, value);
    }

    @Override
    protected Comparator<Integer> comparator() {
        return COMPARATOR;
    }

    /**
     * Any failure, such as "abc" or a null string, yields a NONE operator that matches nothing, so
     * a list holding only bad entries rejects every device.
     */
    public static IntOperator parse(String filter) {
        try {
            int operator = parseOperator(filter);
            String value = stripOperator(filter, operator);
            return new IntOperator(operator, Integer.parseInt(value));
        } catch (Exception e) {
            e.printStackTrace();
            return new IntOperator(NONE, 0);
        }
    }

    /**
     * Returns the shared empty array for null or empty input, which Filter treats as no
     * constraint.
     */
    public static IntOperator[] parseAll(String[] rawFilters) {
        if (rawFilters == null || rawFilters.length == 0) {
            return EMPTY;
        }

        final int N = rawFilters.length;
        IntOperator[] operators = new IntOperator[N];

        try {
            for (int i = 0; i < N; i++) {
                operators[i] = parse(rawFilters[i]);

            }
        } catch (Exception e) {
            e.printStackTrace();
            return EMPTY;
        }

        return operators;
    }
}

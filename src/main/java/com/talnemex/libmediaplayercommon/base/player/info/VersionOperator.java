/*
 * Version-string form of the comparison rule: parseParts splits a string such as "2.10.3" into {2,
 * 10, 3}, parse pairs that array with an operator, and COMPARATOR orders arrays part by part.
 * Filter uses these operators for the app_ver criterion against DeviceInfo2.getAppVersion.
 */
package com.talnemex.libmediaplayercommon.base.player.info;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Comparator;

public class VersionOperator extends BaseOperator<int[]> {
    //Comparator algorithm allows to compare "1.0" and "1.0.0" as equals

    private static final Comparator<int[]> COMPARATOR = new Comparator<int[]>() {
        @Override
        public int compare(int[] lhs, int[] rhs) {
            // The first differing shared part decides. Past the shared length, any nonzero extra
            // part makes the longer array greater. So {1,0} vs {1,0,5} and {1,1} vs {1,1,5} give
            // -1, and {1,0} vs {1,0,0} gives 0.
            final int NL = lhs.length;
            final int NR = rhs.length;

            final int LEN = Math.min(NL, NR);

            for (int i = 0; i < LEN; ++i) {
                // Parts are compared as numbers, so 2.10 is greater than 2.9, unlike a plain
                // string comparison.
                int cmp = lhs[i] - rhs[i];
                if (cmp != 0) return cmp;
            }

            //if array is still like "1.0" equals with "1.0.0.0" but not with "1.0.0.1"

            if (NL > NR) {
                for (int i = LEN; i < NL; i++) {
                    if (lhs[i] > 0) {
                        return 1;
                    }
                }
            } else if (NL < NR) {
                for (int i = LEN; i < NR; i++) {
                    if (rhs[i] > 0) {
                        return -1;
                    }
                }
            }

            return 0;
        }
    };

    /**
     * Shared result for empty or unparsable input; it ranks below any version with a nonzero part
     * and equal to versions made only of zeros.
     */
    private static final int[] EMPTY_VERSION = new int[0];

    private static final VersionOperator[] EMPTY_VERSIONS = new VersionOperator[0];

    protected VersionOperator(int operator, int[] value) {
        super(operator, value);
    }

    @Override
    protected Comparator<int[]> comparator() {
        return COMPARATOR;
    }

    /**
     * Failures, including a null string, give a NONE operator with an empty version, which matches
     * nothing; unlike IntOperator nothing is printed.
     */
    public static VersionOperator parse(String filter) {
        try {
            int operator = parseOperator(filter);
            String value = stripOperator(filter, operator);
            return new VersionOperator(operator, parseParts(value));
        } catch (Exception e) {
            return new VersionOperator(NONE, EMPTY_VERSION);
        }
    }

    public static VersionOperator[] parseAll(String[] rawFilters) {
        if (rawFilters == null || rawFilters.length == 0) {
            return EMPTY_VERSIONS;
        }

        final int N = rawFilters.length;
        VersionOperator[] operators = new VersionOperator[N];

        try {
            for (int i = 0; i < N; i++) {
                operators[i] = parse(rawFilters[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return EMPTY_VERSIONS;
        }

        return operators;
    }

    /**
     * Any part that is not an integer discards the whole result, so "1.0-beta" gives an empty
     * array. String.split drops trailing empty parts, so "1.2." gives {1, 2}, while "1..2" fails
     * on the empty middle part.
     */
    public static int[] parseParts(String s) {
        if (TextUtils.isEmpty(s)) {
            return EMPTY_VERSION;
        }

        String[] parts = s.split("\\.");

        if (parts == null || parts.length == 0) {
            return EMPTY_VERSION;
        }
        try {
            int[] res = new int[parts.length];
            for (int i = 0; i < res.length; ++i) {
                res[i] = Integer.parseInt(parts[i]);
            }
            return res;
        } catch (Exception e) {
            System.err.println(e + " " + Arrays.toString(EMPTY_VERSION));
            return EMPTY_VERSION;
        }
    }

}

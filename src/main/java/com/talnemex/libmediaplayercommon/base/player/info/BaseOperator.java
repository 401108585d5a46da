/*
 * Holds one parsed comparison rule, an operator code plus a reference value, and tests candidate
 * values against it. Subclasses detect the operator with parseOperator, cut it off with
 * stripOperator, pass both to the constructor and supply the ordering through comparator(), which
 * matches then uses.
 */
package com.talnemex.libmediaplayercommon.base.player.info;

import java.util.Comparator;

public abstract class BaseOperator<T> {

    protected static final int NONE = 0;
    protected static final int LESS = 1;
    protected static final int LESS_EQ = 2;
    protected static final int GREATER = 3;
    protected static final int NOT_LESS = 4;
    protected static final int EQ = 5;
    protected final int mOperator;
    private final T mValue;

    protected BaseOperator(int operator, T value) {
        mOperator = operator;
        mValue = value;
    }

    /**
     * Removes the prefix that parseOperator found: two characters for "<=" and ">=", one for "<"
     * and ">". For EQ every "=" is removed, so "=21" and "21" both give "21".
     */
    protected static String stripOperator(String filter, int operator) {
        String value;
        switch (operator) {
            case LESS_EQ:
            case NOT_LESS:
                value = filter.substring(2);
                break;
            case LESS:
            case GREATER:
                value = filter.substring(1);
                break;
            default:
                value = filter.replace("=", "");
        }

        return value.trim();
    }
    //operator is less(1), less_eq(2), greater(3), not_less(4), other(5)

    protected final static int parseOperator(String filter) {
        // Two-character prefixes are tested before one-character ones, so "<=5" is not read as "<"
        // with the value "=5".
        if (filter.startsWith("<=")) {
            return LESS_EQ;
        } else if (filter.startsWith(">=")) {
            return NOT_LESS;
        } else if (filter.startsWith("<")) {
            return LESS;
        } else if (filter.startsWith(">")) {
            return GREATER;
        } else {
            return EQ;
        }
    }

    protected abstract Comparator<T> comparator();

    /**
     * The stored value is the left argument, so a negative result means the candidate is larger.
     * Example: rule ">=21" with candidate 23 gives compare(21, 23) < 0, which NOT_LESS accepts.
     * NONE, left by failed parsing, never matches.
     */
    public boolean matches(T right) {
        if (mOperator == NONE) {
            return false;
        }

        final int result = comparator().compare(mValue, right);

        if (result == 0) {
            return mOperator == EQ || mOperator == LESS_EQ || mOperator == NOT_LESS;
        } else if (result < 0) {
            return mOperator == GREATER || mOperator == NOT_LESS;
        } else {
            return mOperator == LESS || mOperator == LESS_EQ;
        }
    }

    @Override
    public String toString() {
        return "BaseOperator [mOperator=" + mOperator + ", mValue=" + mValue + "]";
    }
}

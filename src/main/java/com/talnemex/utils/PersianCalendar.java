/*
 * Converts Gregorian dates to the Persian calendar and supplies Persian weekday and month names. A
 * PersianDate built from a java.util.Date holds Gregorian year, zero-based month and day.
 * fromGregorian reads such a date and returns a new PersianDate holding the Persian year,
 * zero-based month and day.
 */
package com.talnemex.utils;

import java.util.Calendar;
import java.util.Date;

public class PersianCalendar {
    /**
     * Indexed by zero-based month. The Gregorian February entry excludes the leap day, which
     * fromGregorian adds separately.
     */
    private final static int[] persianMonthDays = {31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29};
    private final static int[] gregorianMonthDays = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    /**
     * Returns null for any number outside 0 to 6, as getPersianMonthName does outside 0 to 11.
     */
    public static String getPersianWeekdayName(int dayNr) {
        switch (dayNr) {
            case 0:
                return "\u064a\u06a9\u0634\u0646\u0628\u0647"; //Sunday
            case 1:
                return "\u062f\u0648\u0634\u0646\u0628\u0647"; //Monday
            case 2:
                return "\u0633\u0647 \u0634\u0646\u0628\u0647"; //Tuesday
            case 3:
                return "\u0686\u0647\u0627\u0631\u0634\u0646\u0628\u0647"; //Wednesday
            case 4:
                return "\u067e\u0646\u062c \u0634\u0646\u0628\u0647"; //Thursday
            case 5:
                return "\u062c\u0645\u0639\u0647"; //Friday
            case 6:
                return "\u0634\u0646\u0628\u0647"; //Saturday
        }

        return null;
    }

    public static String getPersianMonthName(int monthNr) {
        switch (monthNr) {
            case 0:
                return "\u0641\u0631\u0648\u0631\u062f\u064a\u0646"; //Farvardin
            case 1:
                return "\u0627\u0631\u062f\u064a\u0628\u0647\u0634\u062a"; //Ordibehesht
            case 2:
                return "\u062e\u0631\u062f\u0627\u062f"; //Khordad
            case 3:
                return "\u062a\u064a\u0631"; //Tir
            case 4:
                return "\u0645\u0631\u062f\u0627\u062f"; //Mordad
            case 5:
                return "\u0634\u0647\u0631\u064a\u0648\u0631"; //Shahrivar
            case 6:
                return "\u0645\u0647\u0631"; //Mehr
            case 7:
                return "\u0622\u0628\u0627\u0646"; //Aban
            case 8:
                return "\u0622\u0630\u0631"; //Azar
            case 9:
                return "\u062f\u064a"; //Day
            case 10:
                return "\u0628\u0647\u0645\u0646"; //Bahman
            case 11:
                return "\u0627\u0633\u0641\u0646\u062f"; //Esfand
        }

        return null;
    }


    /**
     * Expects Gregorian fields with a zero-based month and throws for months outside -11..11. It
     * overwrites the argument's year and day. Traced for 1 Jan 2000 (2000, 0, 1): the day count is
     * 146097; 12 full 33-year cycles leave 1382 days, giving year 1378; 286 days into that year
     * give month index 9, day 11.
     */
    public static PersianDate fromGregorian(PersianDate date) {

        if (date.getMonth() > 11 || date.getMonth() < -11)
            throw new IllegalArgumentException();

        int g_day_no, j_day_no, j_np;
        int leap;
        int i;
        int jy, jm, jd;

        date.setYear(date.getYear() - 1600);
        date.setDay(date.getDay() - 1);

        // Integer division already truncates, so Math.floor changes nothing; for a year offset of
        // 400 this gives 146000 + 100 - 4 + 1 = 146097.
        g_day_no = (365 * date.getYear()) + (int) Math.floor((date.getYear() + 3) / 4)
                - (int) Math.floor((date.getYear() + 99) / 100) + (int) Math.floor((date.getYear() + 399) / 400);


        for (i = 0; i < date.getMonth(); ++i)
            g_day_no += gregorianMonthDays[i];

        // Testing the offset year is equivalent to testing the real year, because 1600 is
        // divisible by 400.
        if (date.getMonth() > 1 && (
                ((date.getYear() % 4 == 0) && (date.getYear() % 100 != 0)) || (date.getYear() % 400 == 0)))
            ++g_day_no;
        g_day_no += date.getDay();

        j_day_no = g_day_no - 79;

        j_np = (int) Math.floor(j_day_no / 12053); /* 12053 = 365*33 + 32/4 */
        j_day_no %= 12053;

        jy = 979 + (33 * j_np) + (4 * (int) Math.floor(j_day_no / 1461)); /* 1461 = 365 * 4 + 4/4 */

        j_day_no %= 1461;

        // Inside a 1461-day block the first year has 366 days and the rest 365, hence subtracting
        // one before dividing.
        if (j_day_no >= 366) {
            jy += (int) Math.floor((j_day_no - 1) / 365);
            j_day_no = (j_day_no - 1) % 365;
        }
        // Stopping at 11 lets the last month take whatever remains.
        for (i = 0; i < 11 && j_day_no >= persianMonthDays[i]; ++i)
            j_day_no -= persianMonthDays[i];
        jm = i;
        jd = j_day_no + 1;
        return new PersianDate(jy, jm, jd);
    }

    public static class PersianDate {
        private int year;
        private int month;
        private int day;

        /**
         * Fields come from a Calendar in the default time zone, so the same Date can give another
         * day elsewhere.
         */
        public PersianDate(Date date) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.setTime(date);
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }

        public PersianDate(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public int getDay() {
            return day;
        }

        public int getMonth() {
            return month;
        }

        public int getYear() {
            return year;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public String toString() {
            return getYear() + "/" + (getMonth() + 1) + "/" + getDay();
        }
    }
}

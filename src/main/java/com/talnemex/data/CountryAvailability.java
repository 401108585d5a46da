/*
 * Records whether the current country is available, together with that country. getCurrentCountry
 * substitutes CountryData.EMPTY for a missing country, so callers never receive null.
 */
package com.talnemex.data;

public class CountryAvailability {
    public static final CountryAvailability EMPTY = new CountryAvailability();
    boolean available;
    CountryData current_country;

    public boolean getAvailable() {
        return available;
    }

    public CountryData getCurrentCountry() {
        return current_country == null ? CountryData.EMPTY : current_country;
    }

    public boolean restricted() {
        return !available;
    }
}

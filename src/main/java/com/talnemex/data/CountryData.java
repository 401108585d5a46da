/*
 * Describes one country by its alpha2 code, id and name. Each getter turns null into an empty
 * string, and getFilterCode simply returns the id.
 */
package com.talnemex.data;

public class CountryData {
    public static final CountryData EMPTY = new CountryData();
    String alpha2;
    String id;
    String name;

    public String getAlpha2() {
        return alpha2 == null ? "" : alpha2;
    }

    public String getFilterCode() {
        return getId();
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public String getName() {
        return name == null ? "" : name;
    }
}

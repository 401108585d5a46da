/*
 * Holds one int constant, phone_country_code, set once when the class initializes.
 */
package com.talnemex.phoneformat;

public final class PhoneFormatIds {
    public final static int phone_country_code;
    static {
        phone_country_code = 0x7f1103d9;
    }
}

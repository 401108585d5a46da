/*
 * Holds three resource ids as static finals assigned at class initialization, so they are not
 * inlined compile-time constants.
 */
package app.locale;

public final class LocaleResourceIds {

    public static final int
        acceptable_locales,
        replace_language_from,
        replace_language_to;

    static {
        acceptable_locales = 2130903040;
        replace_language_from = 2130903047;
        replace_language_to = 2130903048;
    }
}

/*
 * Declares an empty public class with no fields or methods.
 */
package app.tint;

public class TintHelper {
}

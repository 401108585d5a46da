/*
 * Declares a single query for whether an object is currently active.
 */
package app.state;

public interface Selectable {

	boolean isActive();
}

/*
 * Receives each tracked state change with both old and new codes.
 */
package app.player.events2;

public interface StateListener {

    void onStateChanged(int oldState, int newState);

}

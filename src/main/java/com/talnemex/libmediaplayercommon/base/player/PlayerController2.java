/*
 * Lazily created singleton whose hooks do nothing and whose queries give fixed answers: never
 * busy, always available, never enabled.
 */
package com.talnemex.libmediaplayercommon.base.player;

public class PlayerController2 {

    /**
     * The first call creates the instance; later calls return the same object.
     */
    public static PlayerController2 getInstance() {
        if (instance == null) {
            instance = new PlayerController2();
        }
        return instance;
    }

    private static PlayerController2 instance;

    public interface Listener {
    }

    public void addListener(Listener listener) {
    }

    public void onStart() {

    }

    public void onStop() {

    }

    public void onProgress(int position) {

    }

    public boolean isBusy(int type) {
        return false;
    }

    public boolean isAvailable() {
        return true;
    }

    public boolean isEnabled() {
        return false;
    }
}

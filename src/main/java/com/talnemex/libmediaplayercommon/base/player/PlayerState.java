/*
 * Snapshot groups a URL with playing, buffering and seeking flags; as a non-static inner class it
 * needs an enclosing PlayerState.
 */
package com.talnemex.libmediaplayercommon.base.player;

public class PlayerState {

    public class Snapshot {
        public String url;
        public boolean playing;
        public boolean buffering;
        public boolean seeking;

    }
}

/*
 * Namespace for the states a thing can be in.
 */
package com.talnemex.iot.data

class Thing {
    enum class State {
        DISCOVERED,
        ENABLED,
        DISABLED,
        IGNORED;

        companion object
    }
}

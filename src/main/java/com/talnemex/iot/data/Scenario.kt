/*
 * Groups scenario types: an event record with id, name and actions text, its lifecycle states and
 * where it runs.
 */
package com.talnemex.iot.data

class Scenario {
    data class Event(
        val id: String,
        val name: String,
        val actions: String
    )

    enum class State {
        ENABLED,
        DISABLED,
        DELETED;

        companion object
    }

    enum class Runtime {
        SERVER,
        CLIENT;

        companion object
    }
}

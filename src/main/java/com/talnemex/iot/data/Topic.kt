/*
 * Parses a topic string into its type, kind and UUID. The string is normalised, matched against
 * keywords to choose the type and kind, then stripped down to the bare UUID.
 */
package com.talnemex.iot.data

import java.util.UUID

data class Topic(
    var type: Type,
    var kind: Kind,
    var id: UUID
) {
    companion object {
        // Reads the type, kind and id out of a topic path
        fun fromString(str: String): Topic {
            // Lowercasing lets keywords match regardless of case, and UUID.fromString accepts
            // lowercase hex.
            val fixedCaseStr = str.replace("//", "")
                .replace("#", "")
                .lowercase()

            // The first match wins, so a string containing both state and cmd is classed as STATE.
            val type = when {
                fixedCaseStr.contains("state") -> Type.STATE
                fixedCaseStr.contains("cmd") -> Type.COMMANDS
                fixedCaseStr.contains("events") -> Type.EVENTS
                else -> Type.UNKNOWN
            }

            val kind = when {
                fixedCaseStr.contains("room") -> Kind.ROOM
                fixedCaseStr.contains("thing") -> Kind.THING
                fixedCaseStr.contains("scenario") -> Kind.SCENARIO
                else -> Kind.UNKNOWN
            }

            // For example, Thing/<uuid>/state becomes <uuid>. Any unrecognised segment is left in
            // place.
            val uuidStr = fixedCaseStr.replace("room", "")
                .replace("thing", "")
                .replace("scenario", "")
                .replace("/events", "")
                .replace("/cmd", "")
                .replace("/state", "")
                .replace("/", "")
            // This throws IllegalArgumentException if the leftover text is not a UUID, such as an
            // empty string or a string with extra segments.
            val uuid: UUID = UUID.fromString(uuidStr)

            return Topic(type, kind, uuid)
        }
    }

    enum class Type {
        EVENTS,
        COMMANDS,
        STATE,
        UNKNOWN;

        companion object
    }

    enum class Kind {
        THING,
        SCENARIO,
        ROOM,
        UNKNOWN;

        companion object
    }
}

/*
 * Namespace for the ways a thing model can connect.
 */
package com.talnemex.iot.data

class ThingModel {
    enum class ConnectionType {
        ZIGBEE,
        BLUETOOTH,
        USB,
        WIFI,
        UNKNOWN;

        companion object
    }
}

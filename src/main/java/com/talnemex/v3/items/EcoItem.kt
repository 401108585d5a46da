/*
 * Holds the Type enum, which lists device kinds such as sensors, sockets, cameras and meters, plus
 * NONE.
 */
package com.talnemex.v3.items

class EcoItem {
    enum class Type {
        NONE,
        GIEC_LED,
        TEMPERATURE_SENSOR,
        HUMIDITY_SENSOR,
        PRESSURE_SENSOR,
        LUMINOSITY_SENSOR,
        SOCKET,
        CAMERA,
        WEIGHER,
        DANFOSS_ECO,
        ELECTRICITY_METER
    }
}

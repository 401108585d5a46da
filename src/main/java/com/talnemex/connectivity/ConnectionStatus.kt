/*
 * Whether the device is offline, or which kind of network it uses.
 */
package com.talnemex.connectivity

enum class ConnectionStatus {
    DISCONNECTED,
    CONNECTED_WIFI,
    CONNECTED_MOBILE,
    CONNECTED_ETHERNET,
    CONNECTED_OTHER
}

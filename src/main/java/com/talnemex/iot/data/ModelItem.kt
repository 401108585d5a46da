/*
 * Pairs a model path with its type, sensor or actuator.
 */
package com.talnemex.iot.data

data class ModelItem(
    var type: Type,
    var path: String
) {
    enum class Type {
        SENSOR,
        ACTUATOR;

        companion object
    }
}

/*
 * Trigger actions, each with an integer key: off, on or toggle.
 */
package com.talnemex.iot.data

enum class TriggerMode(private val key: Int) {
    OFF(0),
    ON(1),
    TOGGLE(2);

    companion object
}

/*
 * Namespace for widget layouts, action types and placements of values within a widget.
 */
package com.talnemex.iot.data

class Widget {
    enum class Layout {
        LINECHART,
        BARCHART,
        EVENT,
        SWITCH,
        KEYPAD4;

        companion object
    }

    /**
     * Each action type has a lowercase string key, and UNKNOWN maps to undefined.
     */
    enum class ActionType(private val key: String) {
        ONOFF("on_off"),
        COLOR("color"),
        SETUP("setup"),
        UNKNOWN("undefined")
    }

    enum class Placement {
        BIG_NUMBER,
        SWITCH,
        SMALL_NUMBER,
        CHART_VALUES,
        EVENTS,
        LAST_KEY;

        companion object
    }

}

/*
 * Keeps a private ascending table of step sizes in its companion.
 */
package com.talnemex.coroutineplayer.rewind

class SeekSteps {
    companion object {
        private val steps = intArrayOf(
            3000,
            10000,
            15000,
            30000,
            45000,
            60000,
            300000
        )
    }
}

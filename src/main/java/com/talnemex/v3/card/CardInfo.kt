/*
 * Holds the Modification enum, whose only value is DEFAULT.
 */
package com.talnemex.v3.card

class CardInfo {
    enum class Modification {
        DEFAULT
    }
}

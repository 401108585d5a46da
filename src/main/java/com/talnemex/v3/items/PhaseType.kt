/*
 * Phase type codes as the API sends them, with an exact-match lookup that falls back to UNKNOWN.
 */
package com.talnemex.v3.items

enum class PhaseType(val code: String) {
    TRIAL("trial"),
    EVERGREEN("evergreen"),
    DISCOUNT("discount"),
    PROMO("promo"),
    UNKNOWN("");

    companion object {
        fun fromCode(code: String?) = values().find { it.code == code } ?: UNKNOWN
    }
}

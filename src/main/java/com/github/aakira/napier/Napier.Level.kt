/*
 * Log severity levels, declared from least to most severe, so ordinal order ranks them.
 */
package com.github.aakira.napier

enum class Level {
    VERBOSE,
    DEBUG,
    INFO,
    WARNING,
    ERROR,
    ASSERT
}

/*
 * Declares a single close action, which AuthScreen and PlayerScreen extend.
 */
package com.talnemex.v3.contract

interface Closable {
    fun close()
}

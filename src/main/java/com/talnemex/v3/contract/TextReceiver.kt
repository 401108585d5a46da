/*
 * Declares a callback that receives a single text value.
 */
package com.talnemex.v3.contract

interface TextReceiver {
    fun onTextReceived(value: String)
}

/*
 * Declares a text input that can be set, cleared and focused.
 */
package com.talnemex.v3.contract

interface TextInputView {
    fun setText(value: String)
    fun clearText()
    fun requestInputFocus()
}

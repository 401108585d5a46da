/*
 * Extends the PIN input view model with two observable fields, the shown text and the auth input
 * type, which bound layouts observe and which the setters update.
 */
package com.talnemex.v3.view

import androidx.databinding.ObservableField
import com.talnemex.v3.items.AuthConfigItem

class AuthInputViewModel(viewContext: ViewContext) : PinInputViewModel(viewContext) {
    val text = ObservableField<String>()
    val inputType = ObservableField<AuthConfigItem.AuthType>()

    fun setText(text: String) {
        this.text.set(text)
    }

    fun setInputType(inputType: AuthConfigItem.AuthType) {
        this.inputType.set(inputType)
    }
}

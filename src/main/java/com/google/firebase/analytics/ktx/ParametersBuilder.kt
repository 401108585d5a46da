/*
 * Gathers event parameters into one Bundle; each overload stores a typed value under its key,
 * replacing any earlier value for that key.
 */
package com.google.firebase.analytics.ktx

import android.os.Bundle

class ParametersBuilder {

    val bundle: Bundle = Bundle()

    fun param(key: String, value: Double) = bundle.putDouble(key, value)

    fun param(key: String, value: String) = bundle.putString(key, value)

    fun param(key: String, value: Array<out Bundle>) = bundle.putParcelableArray(key, value)
}

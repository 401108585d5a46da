/*
 * Reads Android system properties through reflection on android.os.SystemProperties. It returns
 * the given default when the class or the call is unavailable.
 */
package com.talnemex.libdeviceutils

import com.talnemex.utils.Log

/**
 * Utility class that allows getting system properties through hidden API
 */
object SystemProperties {

    @JvmStatic
    fun getProperty(key: String, def: String): String =
        try {
            // If the class is missing, the chain yields null and the cast throws. The catch then
            // logs the error and returns def.
            systemPropertiesClass?.getMethod("get", String::class.java, String::class.java)?.invoke(null, key, def) as String
        } catch (e: Exception) {
            Log.error(this, e)
            def
        }

    private val systemPropertiesClass: Class<*>? = loadSystemPropertiesClass()

    private fun loadSystemPropertiesClass(): Class<*>? {
        return try {
            Class.forName("android.os.SystemProperties")
        } catch (ignored: ClassNotFoundException) {
            null
        }
    }
}

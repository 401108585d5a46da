/*
 * Notified with each push token fetched by PushTokenManager, possibly null.
 */
package app.push

interface TokenListener {
    fun onTokenChanged(token: String?)
}

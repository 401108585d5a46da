/*
 * Caches the last fetched push token in a preference and fetches a new one from the provider on
 * the io scheduler. Both reading and refreshing require a provider and a current profile id, and
 * setProvider triggers the first refresh.
 */
package app.push

import app.common.preferences.core.Preferences
import com.talnemex.utils.StringPreference
import com.talnemex.utils.TvLogger
import rx.functions.Action1
import rx.schedulers.Schedulers

object PushTokenManager {
    private var provider: TokenProvider? = null
    private val tokenPreference = StringPreference("pref_last_registered_push_token")

    /**
     * Starts as a no-op; the private setter means only this object can replace it.
     */
    var tokenListener: TokenListener = NoOpTokenListener
        private set

    private fun canRefreshToken(): Boolean {
        return provider != null && Preferences.getInstance().currentProfileId != null
    }

    fun getToken(): String? {
        val token = tokenPreference.value
        // The stored token is hidden, returning null, while there is no provider or no current
        // profile.
        return if (!canRefreshToken()) null else token
    }

    fun refreshToken() {
        if (!canRefreshToken()) {
            return
        }
        // Results arrive on an io thread, so the preference write and listener call run there;
        // errors are only logged.
        provider?.tokenObservable
            ?.subscribeOn(Schedulers.io())
            ?.subscribe(TokenSuccessAction, TokenErrorAction)
    }

    fun setProvider(provider: TokenProvider) {
        this.provider = provider
        refreshToken()
    }

    private object NoOpTokenListener : TokenListener {
        override fun onTokenChanged(token: String?) {
        }
    }

    private object TokenSuccessAction : Action1<String?> {
        override fun call(token: String?) {
            TvLogger.logDebugByTag("PushTokenManager", "Push token: $token")
            tokenPreference.value = token
            tokenListener.onTokenChanged(token)
        }
    }

    private object TokenErrorAction : Action1<Throwable> {
        override fun call(throwable: Throwable) {
            TvLogger.logDebugFormatted(PushTokenManager, throwable)
        }
    }
}

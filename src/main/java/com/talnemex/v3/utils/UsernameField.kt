/*
 * Manages a phone-or-email login field backed by a text input presenter and asks the server
 * whether the entered login is available. Typed text goes through a debounce listener, which
 * requests availability once the text passes the length rule. An invalid-input report also
 * triggers a check and shows a format hint when the result is UNKNOWN. Results are cached in
 * lastCheck, keyed by login, so rechecking the same text skips the request. A formatted value from
 * the server can replace the field text. Requests run through the task runner supplied by the
 * caller.
 */
package com.talnemex.v3.utils

import com.talnemex.mvp.tasks.Task
import com.talnemex.mvp.tasks.toTask as toRxSingle
import com.talnemex.utils.AuthConfigStore
import com.talnemex.utils.AuthMessages
import com.talnemex.utils.DebounceTextChangeListener
import com.talnemex.utils.Log
import com.talnemex.v3.items.AuthConfigItem
import com.talnemex.v3.items.UserAvailabilityItem
import com.talnemex.v3.presenter.TextInputPresenter

class UsernameField(private val onTextChanged: () -> Unit, private val onUpdateAvailability: (UserAvailabilityItem) -> Unit, taskRunnableContext: (Task) -> Unit) {
    private val minLength: Int
    private val prefix: String

    private val signInTextChangeListener: DebounceTextChangeListener

    val phoneOrEmailPresenter: TextInputPresenter

    var lastCheck: LastCheck? = null
        private set

    private val taskRunner: (Task) -> Unit

    var username: String
        get() = phoneOrEmailPresenter.text
        set(value) {
            phoneOrEmailPresenter.text = value
        }

    private val onUsernameFieldFocusLost = {
        checkAvailability(onChecked = { availability ->
            if (availability.type == UserAvailabilityItem.Type.UNKNOWN) showHint()
        })
    }

    init {
        taskRunner = taskRunnableContext
        minLength = AuthConfigStore.config.loginMinLength
        // Only phone logins get the configured prefix; any other login type gets none.
        prefix = AuthConfigStore.config.let { config ->
            if (config.loginFieldType == AuthConfigItem.AuthType.PHONE) config.phonePrefix else null
        }.orEmpty()
        // The debounced callback receives the current username and requests availability only when
        // isUsernameValid passes, so short input never reaches the server.
        signInTextChangeListener = AuthMessages.createDebounceListener(this::username) {
            if (isUsernameValid()) checkUsername(it)
        }

        phoneOrEmailPresenter = TextInputPresenter(object : TextInputPresenter.CompletionListener {
            override fun onComplete() {
                // Each completion event feeds the debouncer and then notifies the owner.
                signInTextChangeListener.onComplete()
                onTextChanged()
            }
        })
        phoneOrEmailPresenter.setListener(object : TextInputPresenter.ValidityListener {
            override fun onValidityChanged(isValid: Boolean) {
                if (!isValid) onUsernameFieldFocusLost()
            }
        })
    }

    private fun checkUsername(login: String, onChecked: (UserAvailabilityItem) -> Unit = {}, onError: (Throwable) -> Unit = {}) {
        // On a cache hit, the stored availability is returned with no request, and onError is
        // never called on this path.
        if (lastCheck?.phoneOrEmail == login) {
            onChecked(lastCheck!!.availability)
        } else {
            taskRunner(requestAvailability(login, {
                updateAvailability(login, it)
                onChecked(it)
            }, onError))
        }
    }

    fun checkAvailability(onChecked: (UserAvailabilityItem) -> Unit = {}, onError: (Throwable) -> Unit = {}) {
        checkUsername(username, onChecked, onError)
    }

    private fun updateAvailability(phoneOrEmail: String, item: UserAvailabilityItem) {
        // An equal result leaves the cache, the field text and the owner notification untouched.
        if (lastCheck?.availability == item) return
        // A format rewrites the field only for a non-UNKNOWN result, and the cache is then keyed
        // by the formatted text. For example, if login A comes back formatted as B, the field
        // shows B and lastCheck stores B, so hasChanged stays false and the next check is a cache
        // hit.
        item.format?.let {
            if (item.type != UserAvailabilityItem.Type.UNKNOWN) it else null
        }?.let {
            phoneOrEmailPresenter.text = it
            this.lastCheck = LastCheck(phoneOrEmail = it, availability = item)
        } ?: run {
            // Otherwise the cache is keyed by the login exactly as it was sent.
            lastCheck = LastCheck(phoneOrEmail = phoneOrEmail, availability = item)
        }
        onUpdateAvailability(item)
    }

    /**
     * Only builds the task; checkUsername hands it to taskRunner to run, and both callbacks log
     * before forwarding.
     */
    private fun requestAvailability(login: String, onSuccess: (UserAvailabilityItem) -> Unit, onError: (Throwable) -> Unit) =
            AuthMessages.checkUserAvailability(login).toRxSingle(
                    onError = {
                        Log.debug(this, "user availability error=$it")
                        onError(it)
                    },
                    onSuccess = {
                        Log.debug(this, "user availability response.data.available=${it.isAvailable}")
                        onSuccess(it)
                    }
            )

    fun cancelDebounce() {
        signInTextChangeListener.cancelPending()
    }

    /**
     * True when no check has been stored yet or the field text differs from the last checked
     * login.
     */
    fun hasChanged(): Boolean {
        return lastCheck?.phoneOrEmail != username
    }

    fun clearLastCheck() {
        lastCheck = null
    }

    /**
     * The message depends only on the configured login type, not on the entered text.
     */
    fun showHint() = phoneOrEmailPresenter.showErrorMessage(AuthMessages.getFormatErrorMessage(AuthConfigStore.config.loginFieldType))

    // The phone prefix does not count towards the minimum length.
    fun isUsernameValid(): Boolean {
        // Subtracts the prefix length if the trimmed text contains the prefix anywhere. For
        // example, a 2-character prefix inside 5 trimmed characters counts as 3.
        val morph = username.trim().let { if (it.contains(prefix)) it.length - prefix.length else it.length }
        return username.isNotBlank() && morph >= minLength
    }

    /**
     * Holds a login text and the availability result that the cache returns for it.
     */
    class LastCheck(val phoneOrEmail: String, val availability: UserAvailabilityItem)
}

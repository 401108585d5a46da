/*
 * Holds the authentication settings, starting from a serialized cache file and replacing them once
 * a network load finishes. Reading configObservable builds one cached Single that waits until the
 * device is online, then fetches the auth config from Api. On success it maps the result to an
 * AuthConfigItem, stores it in config and writes it to the cache file. If that fails, it falls
 * back to the general ConfigLoader config, or ConfigItem.defaultConfig if that also fails, and
 * builds an AuthConfigItem from it and app resources; this result updates config but is not
 * written to the file.
 */
package com.talnemex.utils

import app.net.cache.CacheDirs
import app.res.config.BooleanResources
import app.res.config.StringIds
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.talnemex.api.Api
import com.talnemex.app.TvApplication
import com.talnemex.connectivity.ConnectionManager
import com.talnemex.libapplication.BaseApplication
import com.talnemex.libcommonutils.parcel.ParcelUtils
import com.talnemex.v3.dto.configs.AuthConfigDto
import com.talnemex.v3.items.AuthConfigItem
import com.talnemex.v3.items.ConfigItem
import java.io.File
import rx.Single
import rx.functions.Func1

object AuthConfigStore {

    /**
     * Starts from the cached file, or AuthConfigItem.instance when no cache can be read, so callers
     * get a value before any network load. Both load paths overwrite it.
     */
    var config = readCachedConfig()
        private set

    /**
     * Null until configObservable is first read; after that it keeps the same Single, so the load
     * chain is built only once.
     */
    private var configObservableCache: Single<AuthConfigItem>? = null

    val configObservable: Single<AuthConfigItem>
        get() {
            // cache() makes the first subscriber start the load, and later subscribers replay the
            // same emitted value instead of fetching again.
            if (configObservableCache == null) {
                configObservableCache = loadConfig()
                    .cache()
            }
            return configObservableCache!!
        }

    /**
     * Used only on the fallback path. Apart from the confirmation data, social providers, legal
     * paths and fixline path taken from the config, each value comes from app resources or is
     * fixed here, for example email confirmation NONE and default minimum lengths.
     */
    private fun createAuthConfig(config: ConfigItem): AuthConfigItem {
        val loginFormType = if (BaseApplication.requireInstance().resources.getBoolean(BooleanResources.use_password_by_sms_flow)) {
            AuthConfigItem.LoginFormType.IMPLICIT
        } else {
            AuthConfigItem.LoginFormType.EXPLICIT
        }

        // Call is checked before SMS, so a config flagged as both gives CALL; if neither flag is
        // set, the result is NONE.
        val phoneConfirmationType = when {
            config.registrationConfirmation.isCall -> AuthConfigItem.PhoneConfirmationType.CALL
            config.registrationConfirmation.isSms -> AuthConfigItem.PhoneConfirmationType.SMS
            else -> AuthConfigItem.PhoneConfirmationType.NONE
        }
        val confirmationText = config.registrationConfirmation.confirmationPhoneNumber
        val emailConfirmationType = AuthConfigItem.EmailConfirmationType.NONE

        val loginMinLength = AuthConfigItem.loginMinLengthDefault
        val passwordMinLength = AuthConfigItem.passwordMinLengthDefault

        val applyLicenseToSmsButton = true
        val smsButtonTitle = BaseApplication.requireInstance().applicationContext.getString(StringIds.sign_in_using_gsm)

        val showPasswordWrongMessage = false
        val canAutoLoginAfterRegistration = false
        val socialProviders = config.oauthProviders

        val requireAuthentication = if (BaseApplication.requireInstance().resources
                .getBoolean(BooleanResources.user_need_auth)
        ) {
            AuthConfigItem.AuthType.PHONE
        } else {
            AuthConfigItem.AuthType.NONE
        }
        // Registration needs a phone only when user_need_auth is set and the confirmation is not
        // none. For example, user_need_auth true with no confirmation gives login PHONE but
        // registration NONE.
        val requireAuthenticationForRegistration =
            if (BaseApplication.requireInstance().resources.getBoolean(
                    BooleanResources.user_need_auth
                ) && !config.registrationConfirmation.isNone
            ) {
                AuthConfigItem.AuthType.PHONE
            } else {
                AuthConfigItem.AuthType.NONE
            }

        val countryCodePrefix = getCountryPrefix()

        val eulaPath = config.eulaPath
        val privacyPath = config.privacyPath
        // Becomes an empty string when the factory builds no link sentence.
        val licenseLinkHtml = LicenseLinksFactory.getInstance().buildOneLinkSentence(config)?.let { it.toHtml(
            BaseApplication.requireInstance().applicationContext
        ) } ?: ""

        val fixline_path = config.fixline_path

        return AuthConfigItem(
            loginFormType = loginFormType,
            phoneConfirmationType = phoneConfirmationType,
            phoneConfirmationNumber = confirmationText,
            emailConfirmationType = emailConfirmationType,
            loginMinLength = loginMinLength,
            passwordMinLength = passwordMinLength,
            cellularAuthEnabled = applyLicenseToSmsButton,
            cellularAuthText = smsButtonTitle,
            notificationsCheckboxEnabled = false,
            notificationsCheckboxDefaultValue = false,
            socialAuth = socialProviders,
            loginFieldType = requireAuthentication,
            registrationFieldType = requireAuthenticationForRegistration,
            phonePrefix = countryCodePrefix,
            eulaPath = eulaPath,
            privacyPath = privacyPath,
            licenseText = licenseLinkHtml,
            authCustomText = "",
            registrationCustomText = "",
            fixlinePath = fixline_path
        )
    }

    /**
     * Maps the region code from resources to its dialing code through libphonenumber. For example,
     * "DE" gives 49, which returns "+49"; an unknown region gives 0, which returns "+0".
     */
    private fun getCountryPrefix(): String {
        val phoneUtil = PhoneNumberUtil.getInstance()
        val countryCode = phoneUtil.getCountryCodeForRegion(
            BaseApplication.requireInstance().resources.getString(StringIds.phone_country_code)
        )
        return "+$countryCode"
    }

    /**
     * The same file is read at startup by readCachedConfig and written only by AuthConfigMapper
     * through writeConfigFile.
     */
    private fun getConfigFile() =
        File(CacheDirs.getFingerprintCacheDir(TvApplication.instance), "configData")

    /**
     * The API call is only subscribed after the device is online. retry(5) resubscribes up to five
     * times, so there are at most six attempts. An error from the last attempt or from the mapper
     * switches to the ConfigLoader path.
     */
    private fun loadConfig() =
        ConnectionManager.waitUntilOnline()
            .andThen(
                Api()
                    .getAuthConfig()
                    .retry(5L)
                    .map(AuthConfigMapper)
                    .onErrorResumeNext(
                        ConfigLoader
                            .configObservable
                            .toSingle()
                            .onErrorReturn(ConfigFallbackMapper)
                            .map(ConfigToAuthMapper)
                    )
            )

    private fun readCachedConfig() =
        ParcelUtils.readSerializableOrDefault(getConfigFile(), AuthConfigItem.instance) as AuthConfigItem

    /**
     * Write errors are logged and swallowed so that a failed cache write does not fail the load;
     * config has already been updated by then.
     */
    private fun writeConfigFile(config: AuthConfigItem) {
        val file = getConfigFile()
        try {
            ParcelUtils.writeSerializable(file, config)
        } catch (e: Throwable) {
            Log.error(this, e)
        }
    }

    /**
     * Sets config before writing the file, so the in-memory value is current even if persisting
     * fails.
     */
    private object AuthConfigMapper : Func1<AuthConfigDto, AuthConfigItem> {
        override fun call(dto: AuthConfigDto) =
            AuthConfigItem.fromDto(dto, TvApplication.instance.resources).apply {
                AuthConfigStore.config = this
                writeConfigFile(this)
            }
    }

    /**
     * Turns any ConfigLoader error into the default config, so the fallback chain still emits an
     * AuthConfigItem.
     */
    private object ConfigFallbackMapper : Func1<Throwable, ConfigItem> {
        override fun call(throwable: Throwable): ConfigItem {
            Log.error(AuthConfigStore, throwable)
            return ConfigItem.defaultConfig
        }
    }

    /**
     * The result is not persisted, so the next start reads the last API-derived file or
     * AuthConfigItem.instance.
     */
    private object ConfigToAuthMapper : Func1<ConfigItem, AuthConfigItem> {
        override fun call(item: ConfigItem) =
            createAuthConfig(item).also { AuthConfigStore.config = it }
    }
}

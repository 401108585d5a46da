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
import rx.functions.e_2

object AuthConfigStore {

    /**
     * Starts from the cached file, or AuthConfigItem.empty() when no cache can be read, so callers
     * get a value before any network load. Both load paths overwrite it.
     */
    var config = readCachedConfig()
        private set

    private var configObservableCache: rx.g_2<AuthConfigItem>? = null

    val configObservable: rx.g_2<AuthConfigItem>
        get() {
            // The chain is built on first access and the same instance is returned afterwards, so
            // repeated reads don't create another load chain.
            if (configObservableCache == null) {
                configObservableCache = loadConfig()
                    .b()
            }
            return configObservableCache!!
        }

    private fun createAuthConfig(config: ConfigItem): AuthConfigItem {
        // The login form type comes only from the app resource flag, not from the server config.
        val loginFormType = if (BaseApplication.instance.resources.getBoolean(BooleanResources.use_password_by_sms_flow)) {
            AuthConfigItem.LoginFormType.IMPLICIT
        } else {
            AuthConfigItem.LoginFormType.EXPLICIT
        }

        // Call confirmation takes priority when both call and SMS are enabled.
        val phoneConfirmationType = when {
            config.registrationConfirmation.byCall -> AuthConfigItem.PhoneConfirmationType.CALL
            config.registrationConfirmation.bySms -> AuthConfigItem.PhoneConfirmationType.SMS
            else -> AuthConfigItem.PhoneConfirmationType.NONE
        }
        val confirmationText = config.registrationConfirmation.confirmationText
        val emailConfirmationType = AuthConfigItem.EmailConfirmationType.NONE

        val loginMinLength = AuthConfigItem.loginMinLengthDefault
        val passwordMinLength = AuthConfigItem.passwordMinLengthDefault

        val applyLicenseToSmsButton = true
        val smsButtonTitle = BaseApplication.instance.applicationContext.getString(StringIds.sign_in_using_gsm)

        val showPasswordWrongMessage = false
        val canAutoLoginAfterRegistration = false
        val socialProviders = config.oauthProviders

        val requireAuthentication = if (BaseApplication.instance.resources
                .getBoolean(BooleanResources.user_need_auth)
        ) {
            AuthConfigItem.AuthType.PHONE
        } else {
            AuthConfigItem.AuthType.NONE
        }
        // Registration needs phone auth only when the app requires auth and the server says
        // confirmation is not optional.
        val requireAuthenticationForRegistration =
            if (BaseApplication.instance.resources.getBoolean(
                    BooleanResources.user_need_auth
                ) && !config.registrationConfirmation.isOptional
            ) {
                AuthConfigItem.AuthType.PHONE
            } else {
                AuthConfigItem.AuthType.NONE
            }

        val countryCodePrefix = getCountryPrefix()

        val eulaPath = config.eulaPath
        val privacyPath = config.privacyPath
        // Falls back to an empty string when no license sentence can be built.
        val licenseLinkHtml = LicenseLinksFactory.getInstance().buildOneLinkSentence(config)?.let { it.toHtml(
            BaseApplication.instance.applicationContext
        ) } ?: ""

        val fixline_path = config.fixline_path

        return AuthConfigItem(
            loginFormType = loginFormType,
            phoneConfirmationType = phoneConfirmationType,
            confirmationText = confirmationText,
            emailConfirmationType = emailConfirmationType,
            loginMinLength = loginMinLength,
            passwordMinLength = passwordMinLength,
            applyLicenseToSmsButton = applyLicenseToSmsButton,
            smsButtonTitle = smsButtonTitle,
            showPasswordWrongMessage = showPasswordWrongMessage,
            canAutoLoginAfterRegistration = canAutoLoginAfterRegistration,
            socialProviders = socialProviders,
            requireAuthentication = requireAuthentication,
            requireAuthenticationForRegistration = requireAuthenticationForRegistration,
            countryCodePrefix = countryCodePrefix,
            eulaPath = eulaPath,
            privacyPath = privacyPath,
            licenseHtml = licenseLinkHtml,
            phoneMask = "",
            phonePlaceholder = "",
            fixlinePath = fixline_path
        )
    }

    private fun getCountryPrefix(): String {
        val phoneUtil = PhoneNumberUtil.p()
        val countryCode = phoneUtil.n(
            BaseApplication.instance.resources.getString(StringIds.phone_country_code)
        )
        // The returned code gets a leading plus, e.g. 44 becomes "+44".
        return "+$countryCode"
    }

    private fun getConfigFile() =
        File(CacheDirs.getFingerprintCacheDir(TvApplication.instance), "configData")

    /**
     * Nothing is requested until connectivity is reported. AuthConfigMapper maps the API result.
     * The second chain derives the config from ConfigLoader, and ConfigFallbackMapper turns its
     * errors into ConfigItem.defaultConfig.
     */
    private fun loadConfig() =
        ConnectionManager.waitUntilOnline()
            .b(
                Api()
                    .config
                    .x(5L)
                    .r(AuthConfigMapper)
                    .u(
                        ConfigLoader
                            .configObservable
                            .M0()
                            .w(ConfigFallbackMapper)
                            .r(ConfigToAuthMapper)
                    )
            )

    /**
     * The file only ever holds what writeConfigFile stored, an AuthConfigItem.
     */
    private fun readCachedConfig() =
        ParcelUtils.readSerializableOrDefault(getConfigFile(), AuthConfigItem.empty()) as AuthConfigItem

    /**
     * A write failure is only logged. The in-memory config is already updated, so it is lost only
     * on restart.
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
     * Stores the mapped config in memory and on disk, so the next start reads it through
     * readCachedConfig.
     */
    private object AuthConfigMapper : e_2<AuthConfigDto, AuthConfigItem> {
        override fun f(dto: AuthConfigDto) =
            AuthConfigItem.fromDto(dto, TvApplication.instance.resources).apply {
                AuthConfigStore.config = this
                writeConfigFile(this)
            }
    }

    private object ConfigFallbackMapper : e_2<Throwable, ConfigItem> {
        override fun f(throwable: Throwable): ConfigItem {
            Log.error(AuthConfigStore, throwable)
            return ConfigItem.defaultConfig
        }
    }

    /**
     * Updates the config in memory only. A config built this way is not written to the cache file.
     */
    private object ConfigToAuthMapper : e_2<ConfigItem, AuthConfigItem> {
        override fun f(item: ConfigItem) =
            createAuthConfig(item).also { AuthConfigStore.config = it }
    }
}

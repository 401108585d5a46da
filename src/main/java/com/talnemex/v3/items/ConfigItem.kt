/*
 * ConfigItem holds the app's runtime configuration: its URLs, DRM preferences, ad timeouts, EPG
 * paging, phone-confirmation modes and feature flags. The companion's create builds it from a
 * ConfigDto, falling back field by field to string or integer resources or to hard-coded defaults
 * when the DTO or one of its fields is missing. The DRM lookups choose the first configured DRM
 * that the content also offers, in the config's order, and otherwise return "spbtvcas". equals,
 * hashCode and toString are written out by hand over all 34 constructor fields in the same order,
 * so adding a field means updating all three plus create.
 */
package com.talnemex.v3.items

import android.content.res.Resources
import android.net.Uri
import app.ui.keyed.KeyProvider
import app.res.config.Integers
import app.res.config.StringIds
import com.talnemex.app.TvApplication
import com.talnemex.libmediaplayercommon.base.player.utils.AnalyticsClientConfig
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerConfig
import com.talnemex.v3.dto.configs.ConfigDto
import java.io.Serializable

/**
 * All fields are read-only and set once by the constructor, so an instance never changes after
 * create. Because the class is Serializable, Java serialization fails at runtime if any field
 * value, such as voteOfferConfig or analyticsClientConfig, is not serializable itself.
 */
class ConfigItem(
    val adsDisableProductId: String,
    val adsPath: String,
    val feedbackUrlTemplate: String,
    val playerFiltersUrl: String,
    val eulaPath: String,
    val privacyPath: String,
    val fixline_path: String,
    val whyRegUrl: String,
    val mainSiteUrl: String,
    val talnemexRussiaMarketLink: String,
    val talnemexMarketLink: String,
    val apkDownloadUrlTemplate: String,
    val webAuthUrl: String,
    val ntpServer: String,
    private val castAllowedDrms: List<String>,
    private val allowedDrms: List<String>,
    val adViewPreparingTimeout: Long?,
    val adVastResolvingTimeout: Long?,
    val adContentLocalCdn: String?,
    val isRegistrationEmailRequired: Boolean,
    val needHideAllPrices: Boolean,
    val adPlayerUrl: String?,
    val trackingUrls: List<String>?,
    val oauthProviders: List<SocialType>,
    private val networkTestUrl2M: String?,
    val epgPageDaysBackward: Int,
    val epgPageDaysForward: Int,
    val voteOfferConfig: VoteOfferParams,
    val registrationConfirmation: PhoneConfirmation,
    private val resetConfirmation: PhoneConfirmation,
    val analyticsClientConfig: AnalyticsClientConfig,
    val purchasesEnabled: Boolean,
    val iptvAuthUrl: String?,
    val defaultContentStorageTime: Int
) : Serializable {

    val mainSiteOrigin: String
        get() = Uri.parse(mainSiteUrl).run { "$scheme://$authority" }

    // Widevine is dropped when the device does not support it
    private val allowedDrmsFiltered: List<String>
        get() = if (PlayerConfig.isWidevineSupported()) {
            allowedDrms
        } else {
            allowedDrms.filter { it != "widevine" }
        }

    /**
     * Priority comes from the config list, not from available. With allowed ["widevine",
     * "verimatrix"] and available ["verimatrix", "widevine"], the result is "widevine" on a
     * Widevine-capable device and "verimatrix" otherwise. A null or empty available list, or no
     * overlap, gives "spbtvcas", even when "spbtvcas" is not in the allowed list.
     */
    fun findAllowedDrm(available: List<String>?) =
        if (available.isNullOrEmpty()) {
            "spbtvcas"
        } else {
            allowedDrmsFiltered.find { available.contains(it) } ?: "spbtvcas"
        }

    /**
     * Same lookup as findAllowedDrm, but over castAllowedDrms without the device Widevine check.
     * With the default cast list ["widevine", "spbtvcas"] and available ["spbtvcas"], the result
     * is "spbtvcas".
     */
    fun findCastDrm(available: List<String>?) =
        if (available.isNullOrEmpty()) {
            "spbtvcas"
        } else {
            castAllowedDrms.find { available.contains(it) } ?: "spbtvcas"
        }

    /**
     * Compares every constructor field, private ones included. Lists compare element by element
     * and in order, so the same DRMs in a different order make two configs unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConfigItem) return false

        if (adsDisableProductId != other.adsDisableProductId) return false
        if (adsPath != other.adsPath) return false
        if (feedbackUrlTemplate != other.feedbackUrlTemplate) return false
        if (playerFiltersUrl != other.playerFiltersUrl) return false
        if (eulaPath != other.eulaPath) return false
        if (privacyPath != other.privacyPath) return false
        if (fixline_path != other.fixline_path) return false
        if (whyRegUrl != other.whyRegUrl) return false
        if (mainSiteUrl != other.mainSiteUrl) return false
        if (talnemexRussiaMarketLink != other.talnemexRussiaMarketLink) return false
        if (talnemexMarketLink != other.talnemexMarketLink) return false
        if (apkDownloadUrlTemplate != other.apkDownloadUrlTemplate) return false
        if (webAuthUrl != other.webAuthUrl) return false
        if (ntpServer != other.ntpServer) return false
        if (castAllowedDrms != other.castAllowedDrms) return false
        if (allowedDrms != other.allowedDrms) return false
        if (adViewPreparingTimeout != other.adViewPreparingTimeout) return false
        if (adVastResolvingTimeout != other.adVastResolvingTimeout) return false
        if (adContentLocalCdn != other.adContentLocalCdn) return false
        if (isRegistrationEmailRequired != other.isRegistrationEmailRequired) return false
        if (needHideAllPrices != other.needHideAllPrices) return false
        if (adPlayerUrl != other.adPlayerUrl) return false
        if (trackingUrls != other.trackingUrls) return false
        if (oauthProviders != other.oauthProviders) return false
        if (networkTestUrl2M != other.networkTestUrl2M) return false
        if (epgPageDaysBackward != other.epgPageDaysBackward) return false
        if (epgPageDaysForward != other.epgPageDaysForward) return false
        if (voteOfferConfig != other.voteOfferConfig) return false
        if (registrationConfirmation != other.registrationConfirmation) return false
        if (resetConfirmation != other.resetConfirmation) return false
        if (analyticsClientConfig != other.analyticsClientConfig) return false
        if (purchasesEnabled != other.purchasesEnabled) return false
        if (iptvAuthUrl != other.iptvAuthUrl) return false
        if (defaultContentStorageTime != other.defaultContentStorageTime) return false

        return true
    }

    /**
     * Must stay consistent with equals: it uses the same fields in the same order, each step
     * multiplies by 31 and adds the next field's hash. Null fields add 0, booleans add 1 or 0 and
     * Ints are added directly. Int overflow wraps silently, which is harmless for a hash.
     */
    override fun hashCode(): Int {
        var result = adsDisableProductId.hashCode()
        result = 31 * result + adsPath.hashCode()
        result = 31 * result + feedbackUrlTemplate.hashCode()
        result = 31 * result + playerFiltersUrl.hashCode()
        result = 31 * result + eulaPath.hashCode()
        result = 31 * result + privacyPath.hashCode()
        result = 31 * result + fixline_path.hashCode()
        result = 31 * result + whyRegUrl.hashCode()
        result = 31 * result + mainSiteUrl.hashCode()
        result = 31 * result + talnemexRussiaMarketLink.hashCode()
        result = 31 * result + talnemexMarketLink.hashCode()
        result = 31 * result + apkDownloadUrlTemplate.hashCode()
        result = 31 * result + webAuthUrl.hashCode()
        result = 31 * result + ntpServer.hashCode()
        result = 31 * result + castAllowedDrms.hashCode()
        result = 31 * result + allowedDrms.hashCode()
        result = 31 * result + (adViewPreparingTimeout?.hashCode() ?: 0)
        result = 31 * result + (adVastResolvingTimeout?.hashCode() ?: 0)
        result = 31 * result + (adContentLocalCdn?.hashCode() ?: 0)
        result = 31 * result + (if (isRegistrationEmailRequired) 1 else 0)
        result = 31 * result + (if (needHideAllPrices) 1 else 0)
        result = 31 * result + (adPlayerUrl?.hashCode() ?: 0)
        result = 31 * result + (trackingUrls?.hashCode() ?: 0)
        result = 31 * result + oauthProviders.hashCode()
        result = 31 * result + (networkTestUrl2M?.hashCode() ?: 0)
        result = 31 * result + epgPageDaysBackward
        result = 31 * result + epgPageDaysForward
        result = 31 * result + voteOfferConfig.hashCode()
        result = 31 * result + registrationConfirmation.hashCode()
        result = 31 * result + resetConfirmation.hashCode()
        result = 31 * result + analyticsClientConfig.hashCode()
        result = 31 * result + (if (purchasesEnabled) 1 else 0)
        result = 31 * result + (iptvAuthUrl?.hashCode() ?: 0)
        result = 31 * result + defaultContentStorageTime
        return result
    }

    /**
     * Prints every field, including the confirmation phone numbers through
     * PhoneConfirmation.toString, so logging an instance logs all of them.
     */
    override fun toString(): String =
        "ConfigItem(adsDisableProductId=$adsDisableProductId, adsPath=$adsPath, " +
            "feedbackUrlTemplate=$feedbackUrlTemplate, playerFiltersUrl=$playerFiltersUrl, " +
            "eulaPath=$eulaPath, privacyPath=$privacyPath, fixline_path=$fixline_path, " +
            "whyRegUrl=$whyRegUrl, mainSiteUrl=$mainSiteUrl, talnemexRussiaMarketLink=$talnemexRussiaMarketLink, " +
            "talnemexMarketLink=$talnemexMarketLink, apkDownloadUrlTemplate=$apkDownloadUrlTemplate, " +
            "webAuthUrl=$webAuthUrl, ntpServer=$ntpServer, castAllowedDrms=$castAllowedDrms, " +
            "allowedDrms=$allowedDrms, adViewPreparingTimeout=$adViewPreparingTimeout, " +
            "adVastResolvingTimeout=$adVastResolvingTimeout, adContentLocalCdn=$adContentLocalCdn, " +
            "isRegistrationEmailRequired=$isRegistrationEmailRequired, needHideAllPrices=$needHideAllPrices, " +
            "adPlayerUrl=$adPlayerUrl, trackingUrls=$trackingUrls, oauthProviders=$oauthProviders, " +
            "networkTestUrl2M=$networkTestUrl2M, epgPageDaysBackward=$epgPageDaysBackward, " +
            "epgPageDaysForward=$epgPageDaysForward, voteOfferConfig=$voteOfferConfig, " +
            "registrationConfirmation=$registrationConfirmation, resetConfirmation=$resetConfirmation, " +
            "analyticsClientConfig=$analyticsClientConfig, purchasesEnabled=$purchasesEnabled, " +
            "iptvAuthUrl=$iptvAuthUrl, defaultContentStorageTime=$defaultContentStorageTime)"

    /**
     * Keeps the raw confirmation mode string and exposes it only through the three flags below.
     * The phone number defaults to an empty string when none is given.
     */
    class PhoneConfirmation(
        private val confirmation: String,
        val confirmationPhoneNumber: String = ""
    ) : Serializable {
        /**
         * The checks are exact, case-sensitive matches, so a value such as "SMS" or "email" makes
         * isCall, isSms and isNone all false.
         */
        val isCall get() = confirmation == "call"
        val isSms get() = confirmation == "sms"
        val isNone get() = confirmation == "none"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PhoneConfirmation) return false
            if (confirmation != other.confirmation) return false
            if (confirmationPhoneNumber != other.confirmationPhoneNumber) return false
            return true
        }

        override fun hashCode(): Int {
            var result = confirmation.hashCode()
            result = 31 * result + confirmationPhoneNumber.hashCode()
            return result
        }

        override fun toString(): String =
            "PhoneConfirmation(confirmation=$confirmation, confirmationPhoneNumber=$confirmationPhoneNumber)"
    }

    /**
     * Each constant carries the lowercase string key it is known by through KeyProvider.
     */
    enum class AuthType(override val key: String) : KeyProvider {
        PHONE("phone"), EMAIL("email"), PHONE_OR_EMAIL("phone_or_email");
    }

    /**
     * The companion builds configs and holds the shared fallback instance; it is initialised on
     * first access to ConfigItem's companion.
     */
    companion object {
        /**
         * When dto is null, every field takes its fallback. Strings fall back to resources,
         * nullable ad fields stay null, adsPath becomes empty and the boolean flags become false.
         * Timeout and EPG strings are parsed: "abc" gives a null timeout or the resource integer
         * for the EPG days. Unknown OAuth provider values are dropped by mapNotNull.
         * resetConfirmation reuses the registration block when reset is absent, then defaults to
         * "sms". Both market links share one fallback resource. defaultContentStorageTime always
         * comes from resources, whatever the DTO says.
         */
        fun create(dto: ConfigDto?, resources: Resources) = ConfigItem(
            adsDisableProductId = dto?.ads_disable_product_id
                ?: resources.getString(StringIds.ads_disable_product_id),
            adsPath = dto?.ads_path.orEmpty(),
            feedbackUrlTemplate = dto?.feedback_url_template ?: resources.getString(StringIds.feedback_url_template),
            playerFiltersUrl = dto?.player_filters_url ?: resources.getString(StringIds.player_filters_url),
            eulaPath = dto?.eula_path ?: resources.getString(StringIds.license_terms),
            privacyPath = dto?.privacy_path ?: resources.getString(StringIds.license_privacy),
            fixline_path = dto?.fixline_path ?: resources.getString(StringIds.fixline_registration_link),
            whyRegUrl = dto?.why_reg_url ?: resources.getString(StringIds.why_reg_url),
            mainSiteUrl = dto?.main_site_url ?: resources.getString(StringIds.web_url),
            talnemexRussiaMarketLink = dto?.talnemex_russia_market_link ?: resources.getString(StringIds.google_play_link),
            talnemexMarketLink = dto?.talnemex_market_link ?: resources.getString(StringIds.google_play_link),
            apkDownloadUrlTemplate = dto?.apk_download_url_template ?: resources.getString(StringIds.apk_download_url_template),
            webAuthUrl = dto?.web_auth_link ?: resources.getString(StringIds.web_auth_url),
            ntpServer = dto?.ntp_server ?: resources.getString(StringIds.default_ntp_server),
            castAllowedDrms = dto?.cast_allowed_drms ?: listOf("widevine", "spbtvcas"),
            allowedDrms = dto?.allowed_drms ?: listOf("widevine", "verimatrix"),
            adViewPreparingTimeout = dto?.ad_view_preparing_timeout_ms?.toLongOrNull(),
            adVastResolvingTimeout = dto?.ad_vast_resolving_timeout_ms?.toLongOrNull(),
            adContentLocalCdn = dto?.ad_content_local_cdn,
            isRegistrationEmailRequired = dto?.show_registration_email ?: false,
            needHideAllPrices = dto?.subscription_hide_price_value ?: false,
            adPlayerUrl = dto?.ad_player_url,
            trackingUrls = dto?.tracking_urls?.map { it.url },
            analyticsClientConfig = AnalyticsClientConfig(dto?.npaw_account_code),
            oauthProviders = dto?.oauth_providers.orEmpty().mapNotNull { SocialType.fromValue(it) },
            networkTestUrl2M = dto?.network_test_url_2m ?: "",
            epgPageDaysBackward = dto?.epg_page_days_backward?.toIntOrNull() ?: resources.getInteger(Integers.epg_page_days_backward),
            epgPageDaysForward = dto?.epg_page_days_forward?.toIntOrNull() ?: resources.getInteger(Integers.epg_page_days_forward),
            voteOfferConfig = VoteOfferParams.fromConfig(dto?.vote_config, resources),
            registrationConfirmation = dto?.registration?.let { PhoneConfirmation(it.confirmation, it.confirmation_phone_number) } ?: PhoneConfirmation("sms"),
            resetConfirmation = (dto?.reset ?: dto?.registration)?.let { PhoneConfirmation(it.confirmation, it.confirmation_phone_number) } ?: PhoneConfirmation("sms"),
            purchasesEnabled = dto?.purchases_enabled ?: false,
            iptvAuthUrl = dto?.iptv_auth_url,
            defaultContentStorageTime = resources.getInteger(Integers.default_content_storage_time)
        )

        @JvmField
        val defaultConfig = create(null, TvApplication.instance.resources)
    }
}

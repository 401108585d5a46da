/*
 * A flat set of client settings: URLs and URL templates, DRM allow lists, ad timeouts, tracking
 * URLs, OAuth providers, EPG day ranges, vote settings and per-flow phone confirmation. Values
 * such as the timeouts and EPG day counts are typed as strings, so readers must convert them to
 * use them as numbers.
 */
package com.talnemex.v3.dto.configs

/**
 * The generic client config. Names are the JSON keys; every value may be absent.
 */
class ConfigDto(
    val ads_disable_product_id: String?,
    val ads_path: String?,
    val feedback_url_template: String?,
    val player_filters_url: String?,
    val eula_path: String?,
    val privacy_path: String?,
    val fixline_path: String?,
    val why_reg_url: String?,
    val main_site_url: String?,
    val talnemex_russia_market_link: String?,
    val talnemex_market_link: String?,
    val apk_download_url_template: String?,
    val web_auth_link: String?,
    val ntp_server: String?,
    val cast_allowed_drms: List<String>?,
    val allowed_drms: List<String>?,
    val ad_view_preparing_timeout_ms: String?,
    val ad_vast_resolving_timeout_ms: String?,
    val ad_content_local_cdn: String?,
    val show_registration_email: Boolean?,
    val subscription_hide_price_value: Boolean?,
    val ad_player_url: String?,
    val tracking_urls: List<TrackingUrl>?,
    val npaw_account_code: String?,
    val oauth_providers: List<String>?,
    val network_test_url_2m: String?,
    val epg_page_days_backward: String?,
    val epg_page_days_forward: String?,
    val vote_config: VoteConfigDto?,
    val registration: PhoneConfirmationDto?,
    val reset: PhoneConfirmationDto?,
    val purchases_enabled: Boolean?,
    val iptv_auth_url: String?
) {
    /**
     * Each tracking entry keeps only its url.
     */
    class TrackingUrl(val url: String)

    /**
     * Used for both registration and reset. Unlike the outer fields, both values are non-null.
     */
    class PhoneConfirmationDto(
        val confirmation: String,
        val confirmation_phone_number: String
    )
}

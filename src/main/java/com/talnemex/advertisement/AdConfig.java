/*
 * Holds the process-wide ad request settings that AdUrlBuilder reads: platform, ad space, device
 * and package ids, storefront, timeout, size templates, extra parameters and two persisted
 * preferences. One instance is created lazily by getInstance and shared by all callers.
 * LibraryInit overwrites the platform and exposes both preferences to developer tools.
 */
package com.talnemex.advertisement;

import com.talnemex.advertisement.device.AdTrackingCheck;

import java.util.HashMap;

import com.talnemex.utils.StringPreference;

public class AdConfig {

    private static AdConfig instance;

    /**
     * Persisted under these keys. AdUrlBuilder parses the server url and sends the email only when
     * it is non-empty.
     */
    private StringPreference adServerUrlPref = new StringPreference("pref_ad_server_url");
    private StringPreference adEmailPref = new StringPreference("pref_ad_email");

    /**
     * Default value, replaced by LibraryInit with the ad_platform string resource.
     */
    private String platform = "android";

    private String adSpace;
    private String appVersion;
    /**
     * Handed out as the live map, so callers add entries directly. AdUrlBuilder copies non-null
     * values after its base parameters, so an extra entry named platform replaces the built-in
     * one. Width, height, pixel_ratio, network_type, ifa and email are written afterwards and win
     * over extras.
     */
    private final HashMap<String, String> extraParams = new HashMap<>();
    private String deviceId;
    private String customParam = null;
    /**
     * Five seconds by default.
     */
    private long timeoutMillis = 5 * 1000;
    /**
     * Code 1 is read by AdUrlBuilder as wifi and 2 as cellular; any other code adds no
     * network_type.
     */
    private NetworkTypeProvider networkTypeProvider = new AdTrackingCheck();
    private String packageId;
    private String storefront;
    /**
     * Nothing in this class changes it, so isAdsEnabled returns true. AdUrlBuilder then always
     * sends the templates below instead of the real screen size.
     */
    private boolean adsEnabled = true;

    /**
     * Sent as the width and height values when isAdsEnabled is true.
     */
    private String widthTemplate = "{width}";
    private String heightTemplate = "{height}";

    private AdConfig() {
    }

    public static AdConfig getInstance() {
        if(instance == null) {
            instance = new AdConfig();
        }

        return instance;
    }

    public String getPlatform() {
        return platform;
    }

    public String getAdSpace() {
        return adSpace;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public HashMap<String, String> getExtraParams() {
        return extraParams;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public StringPreference getAdEmailPref() {
        return adEmailPref;
    }

    public String getHeightTemplate() {
        return heightTemplate;
    }

    public String getCustomParam() {
        return customParam;
    }

    /**
     * Returns 0 when no provider is set, which AdUrlBuilder treats as unknown.
     */
    public int getNetworkType() {
        NetworkTypeProvider networkTypeProvider = this.networkTypeProvider;
        if (networkTypeProvider == null) {
            return 0;
        }

        return networkTypeProvider.getNetworkType();
    }
    public String getPackageId() {
        return packageId;
    }

    public StringPreference getAdServerUrlPref() {
        return adServerUrlPref;
    }

    public String getStorefront() {
        return storefront;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public String getWidthTemplate() {
        return widthTemplate;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setAdSpace(String adSpace) {
        this.adSpace = adSpace;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setCustomParam(String customParam) {
        this.customParam = customParam;
    }
    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setStorefront(String storefront) {
        this.storefront = storefront;
    }

    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    /**
     * Constant sent as the features parameter of every ad request.
     */
    public String getFeatures() {
        return "vast_fallback";
    }
}

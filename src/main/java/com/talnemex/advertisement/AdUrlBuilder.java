/*
 * Turns AdConfig values, device data and the placement into a flat string map. createUrl then
 * places that map as query parameters on the configured ad server url. Parameters are written in a
 * fixed sequence, so later puts replace earlier ones with the same key. TemplateAdUrlBuilder
 * reuses the map but expands a URI template instead.
 */
package com.talnemex.advertisement;

import android.graphics.Point;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.talnemex.advertisement.device.AdUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Collects ad request parameters from AdConfig and the device and puts them as query parameters on
 * the ad server url. Subclasses may turn the map into a URL another way.
 */
public class AdUrlBuilder {
    /**
     * Sent unchanged as the placement parameter.
     */
    private final String placement;
    /**
     * When true, application/javascript is left out of mime_types.
     */
    private final boolean excludeScripts;

    public AdUrlBuilder(String placement, boolean excludeScripts) {
        this.placement = placement;
        this.excludeScripts = excludeScripts;
    }

    public HttpUrl buildUrl() {
        final AdConfig config = AdConfig.getInstance();

        DisplayMetrics metrics = AdUtils.getDisplayMetrics();
        String ifa = AdUtils.getAdvertisingId();
        String email = config.getAdEmailPref().getValue();

        final HashMap<String, String> params = new HashMap<>();

        // Gives "1.0" as the version parameter.
        int version = 1;
        params.put("version", version + ".0");
        params.put("platform", config.getPlatform());
        params.put("vast_version", "3.0");
        // Unset AdConfig values are stored as null; OkHttp's addQueryParameter then writes the
        // name with no value.
        params.put("ad_space", config.getAdSpace());
        params.put("storefront", config.getStorefront());

        params.put("placement", placement);

        params.put("did", config.getDeviceId());
        params.put("features", config.getFeatures());
        params.put("package_id", config.getPackageId());
        params.put("app_version", config.getAppVersion());
        params.put("language", Locale.getDefault().getLanguage());

        // The two lists differ only in the trailing application/javascript.
        if (excludeScripts) {
            params.put("mime_types", "image/png,image/gif,image/jpeg,image/pjpeg,video/mp4,video/mpeg,text/html");
        } else {
            params.put("mime_types", "image/png,image/gif,image/jpeg,image/pjpeg,video/mp4,video/mpeg,text/html,application/javascript");
        }

        HashMap<String, String> extraParams = AdConfig.getInstance().getExtraParams();

        // Null values are skipped, so an extra entry cannot blank out a base parameter. A non-null
        // extra replaces any base key of the same name.
        for (String key : extraParams.keySet()) {

            String value = extraParams.get(key);

            if (value != null) {
                params.put(key, value);
            }
        }

        // isAdsEnabled returns true, so the placeholders are sent. The screen-size branch adds
        // width and height only when AdUtils reports a size.
        if (config.isAdsEnabled()) {
            params.put("width", config.getWidthTemplate());
            params.put("height", config.getHeightTemplate());
        } else {
            Point screenSize = AdUtils.getScreenSize();

            if (screenSize != null) {
                params.put("width", Integer.toString(screenSize.x));
                params.put("height", Integer.toString(screenSize.y));
            }
        }

        if (metrics != null) {
            // Example: a density of 2.0 gives pixel_ratio "2.0".
            params.put("pixel_ratio", String.valueOf(metrics.density));
        }

        // 1 - wifi, 2 - cellular
        if (config.getNetworkType() == 1) {
            params.put("network_type", "wifi");
        } else if (config.getNetworkType() == 2) {
            params.put("network_type", "cell");
        }

        // Null or empty ids and emails are omitted, not sent blank.
        if (!TextUtils.isEmpty(ifa)) {
            params.put("ifa", ifa);
        }

        if (!TextUtils.isEmpty(email)) {
            params.put("email", email);
        }

        return createUrl(params);
    }

    /**
     * Gives null when the ad server url is not a valid http or https url.
     */
    protected HttpUrl createUrl(HashMap<String, String> params) {
        final HttpUrl serverUrl = HttpUrl.parse(AdConfig.getInstance().getAdServerUrlPref().getValue());
        if (serverUrl == null) {
            return null;
        }
        final HttpUrl.Builder builder = serverUrl.newBuilder();
        // HashMap iteration order is not fixed, so the order of query parameters in the URL can
        // vary.
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build();
    }
}

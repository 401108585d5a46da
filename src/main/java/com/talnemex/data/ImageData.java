/*
 * Represents a server image as an original URL plus an optional URI template that is expanded for
 * each requested size. getImageUrl falls back to the original URL when there is no template.
 * Otherwise it fills width, height and crop into the template and keeps the last result in a
 * transient one-entry cache, so repeated requests for the same size skip the expansion. equals,
 * hashCode and toString cover only the serialized fields, never the cache.
 */
package com.talnemex.data;

import android.text.TextUtils;
import android.widget.ImageView.ScaleType;

import com.damnhandy.uri.template.MalformedUriTemplateException;
import com.damnhandy.uri.template.UriTemplate;
import com.damnhandy.uri.template.VariableExpansionException;
import com.talnemex.utils.TvLogger;
import com.talnemex.widgets.Image2;

import java.io.Serializable;

public class ImageData implements Image2, Serializable {
    /**
     * Transient, so it is null after deserialization and the next getImageUrl call rebuilds it. It
     * holds only the most recent size, and a request for any other size replaces it.
     */
    private transient UrlData mUrlData;
    String original_url;
    int original_height;
    int original_width;
    String type;
    String url_template;

    private static class UrlData {
        int height;
        String requestedUrl;
        ScaleType scaleType;
        int width;

        UrlData(int width, int height, ScaleType scaleType, String requestedUrl) {
            this.width = width;
            this.height = height;
            this.scaleType = scaleType;
            this.requestedUrl = requestedUrl;
        }

        /**
         * Returns the stored URL only when width, height and scale type all match, and null
         * otherwise to signal a miss.
         */
        String getUrl(int width, int height, ScaleType scaleType) {
            return (this.width == width && this.height == height && this.scaleType.equals(scaleType)) ? this.requestedUrl : null;
        }
    }

    public ImageData(String url_template) {
        this.url_template = url_template;
    }

    public ImageData(String type, String original_url, String url_template, int original_width, int original_height) {
        this.type = type;
        this.original_url = original_url;
        this.url_template = url_template;
        this.original_width = original_width;
        this.original_height = original_height;
    }

    /**
     * Returns the unexpanded template, not a URL for any particular size.
     */
    public String getSizedUrl() {
        return this.url_template;
    }

    public String getOriginalUrl() {
        return this.original_url;
    }

    public int getWidth() {
        return this.original_width;
    }

    public int getHeight() {
        return this.original_height;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageData)) {
            return false;
        }
        ImageData imageData = (ImageData) o;
        if (this.original_width != imageData.original_width || this.original_height != imageData.original_height) {
            return false;
        }
        String type = this.type;
        if (type != null) {
            if (!type.equals(imageData.type)) {
                return false;
            }
        } else if (imageData.type != null) {
            return false;
        }
        String originalUrl = this.original_url;
        if (originalUrl != null) {
            if (!originalUrl.equals(imageData.original_url)) {
                return false;
            }
        } else if (imageData.original_url != null) {
            return false;
        }
        String urlTemplate = this.url_template;
        String otherUrlTemplate = imageData.url_template;
        if (urlTemplate != null) {
            return urlTemplate.equals(otherUrlTemplate);
        }
        if (otherUrlTemplate != null) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        String value = this.type;
        int hash = 0;
        int hashCode = (value != null ? value.hashCode() : 0) * 31;
        value = this.original_url;
        hashCode = (hashCode + (value != null ? value.hashCode() : 0)) * 31;
        value = this.url_template;
        if (value != null) {
            hash = value.hashCode();
        }
        // Example: with type, original_url and url_template all null, width 2 and height 3, this
        // gives ((2 * 31) + 3) * 31 = 2015. Note the final multiply by 31 after the height.
        hash = (((((hashCode + hash) * 31) + this.original_width) * 31) + this.original_height) * 31;
        // The cached url is left out so that equal images share a hash code
        return hash;
    }

    public String toString() {
        return "Image{original_url='" + this.original_url + '\'' + ", type='" + this.type + '\'' + ", sized_url='" + this.url_template + '\'' + ", original_width=" + this.original_width + ", original_height=" + this.original_height + '}';
    }

    public String getImageUrl(int width, int height) {
        return getImageUrl(width, height, ScaleType.CENTER_INSIDE);
    }

    public String getImageUrl(int width, int height, ScaleType scaleType) {
        String expand;
        // An empty or null template means no resizing is possible, so the original URL is returned
        // as is, and it may itself be null.
        if (TextUtils.isEmpty(this.url_template)) {
            return this.original_url;
        }
        UrlData urlData = this.mUrlData;
        if (urlData != null) {
            String url = urlData.getUrl(width, height, scaleType);
            // An empty cached result counts as a miss, so a template that failed to expand is
            // retried on every call rather than served from the cache.
            if (!(url == null || url.isEmpty())) {
                return url;
            }
        }
        try {
            UriTemplate template = UriTemplate.fromTemplate(this.url_template);
            template.set("width", width);
            template.set("height", height);
            // crop expands to "c" only for CENTER_CROP and to an empty string for any other scale
            // type. For example, the template "img/{width}x{height}{crop}" with 320, 180 and
            // CENTER_CROP gives "img/320x180c".
            template.set("crop", scaleType == ScaleType.CENTER_CROP ? "c" : "");
            expand = template.expand();
        } catch (VariableExpansionException | MalformedUriTemplateException e) {
            // A malformed template or a failed expansion is logged and turned into an empty
            // string; it is never thrown to the caller.
            TvLogger.logErrorThrowable(this, e);
            expand = null;
        }
        if (expand == null) {
            expand = "";
        }
        this.mUrlData = new UrlData(width, height, scaleType, expand);
        return expand;
    }

    public int getOriginalWidth() {
        return this.original_width;
    }

    public int getOriginalHeight() {
        return this.original_height;
    }

    public String getImageType() {
        return this.type;
    }

    public String getImageUrl() {
        return this.original_url;
    }

    public int getRefreshRate() {
        // Only images of type live_preview report a non-zero rate, fixed at 10.
        return "live_preview".equals(this.type) ? 10 : 0;
    }
}

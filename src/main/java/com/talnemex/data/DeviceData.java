/*
 * Describes a registered device with nine string fields and a remote_supported flag, offering
 * value equality and a check against the running device. equals and hashCode both walk id,
 * device_id, type, model, os_name, os_version, push_token, vendor and market in that order, so the
 * two stay consistent. remote_supported is left out of both. isCurrentDevice compares device_id
 * with the id that DeviceInfo reports.
 */
package com.talnemex.data;

import android.text.TextUtils;

import com.talnemex.api.DeviceInfo;

public class DeviceData {
    /**
     * These named type strings are kept for comparison with the type field; nothing in this class
     * checks type against them.
     */
    public static final String TYPE_BROWSER = "browser";
    public static final String TYPE_MOBILE = "mobile";
    public static final String TYPE_SMARTTV = "smarttv";
    public static final String TYPE_STB = "stb";
    public static final String TYPE_TABLET = "tablet";
    /**
     * The fields are public and mutable. Changing one after the object is placed in a hash-based
     * collection changes its hash code, and the collection can then no longer find it.
     */
    public String device_id;
    public String id;
    public String market;
    public String model;
    public String os_name;
    public String os_version;
    public String push_token;
    public boolean remote_supported;
    public String type;
    public String vendor;

    /**
     * Sets every field except remote_supported, which keeps its default of false.
     */
    public DeviceData(String device_id, String id, String market, String model, String os_name, String os_version, String push_token, String type, String vendor) {
        this.device_id = device_id;
        this.id = id;
        this.market = market;
        this.model = model;
        this.os_name = os_name;
        this.os_version = os_version;
        this.push_token = push_token;
        this.type = type;
        this.vendor = vendor;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DeviceData)) {
            return false;
        }
        DeviceData deviceData = (DeviceData) o;
        // Each field is compared with a null-aware test: two nulls match, a null against a
        // non-null fails, and otherwise String.equals decides. The first mismatch returns false at
        // once.
        String id = this.id;
        if (id != null) {
            if (!id.equals(deviceData.id)) {
                return false;
            }
        } else if (deviceData.id != null) {
            return false;
        }
        String deviceId = this.device_id;
        if (deviceId != null) {
            if (!deviceId.equals(deviceData.device_id)) {
                return false;
            }
        } else if (deviceData.device_id != null) {
            return false;
        }
        String type = this.type;
        if (type != null) {
            if (!type.equals(deviceData.type)) {
                return false;
            }
        } else if (deviceData.type != null) {
            return false;
        }
        String model = this.model;
        if (model != null) {
            if (!model.equals(deviceData.model)) {
                return false;
            }
        } else if (deviceData.model != null) {
            return false;
        }
        String osName = this.os_name;
        if (osName != null) {
            if (!osName.equals(deviceData.os_name)) {
                return false;
            }
        } else if (deviceData.os_name != null) {
            return false;
        }
        String osVersion = this.os_version;
        if (osVersion != null) {
            if (!osVersion.equals(deviceData.os_version)) {
                return false;
            }
        } else if (deviceData.os_version != null) {
            return false;
        }
        String pushToken = this.push_token;
        if (pushToken != null) {
            if (!pushToken.equals(deviceData.push_token)) {
                return false;
            }
        } else if (deviceData.push_token != null) {
            return false;
        }
        String vendor = this.vendor;
        if (vendor != null) {
            if (!vendor.equals(deviceData.vendor)) {
                return false;
            }
        } else if (deviceData.vendor != null) {
            return false;
        }
        // market is the last field, so its comparison result is returned directly instead of
        // falling through.
        String market = this.market;
        String otherMarket = deviceData.market;
        if (market != null) {
            return market.equals(otherMarket);
        }
        if (otherMarket != null) {
            return false;
        }
        return true;
    }

    public String getId() {
        return this.id;
    }

    public String getType() {
        return this.type;
    }

    public int hashCode() {
        int fieldHash;
        // marketHash stays 0 when market is null; the last field is added without a further
        // multiply by 31.
        int marketHash = 0;
        String id = this.id;
        // Builds the usual 31-based polynomial, with null fields counting as 0 and int overflow
        // wrapping silently. Example: with only market set to "a" the result is 97. With only id
        // set to "a" it is 97 times 31 to the eighth power, wrapped to int.
        int hashCode = (id != null ? id.hashCode() : 0) * 31;
        String deviceId = this.device_id;
        if (deviceId != null) {
            fieldHash = deviceId.hashCode();
        } else {
            fieldHash = 0;
        }
        int afterDeviceId = (hashCode + fieldHash) * 31;
        String type = this.type;
        if (type != null) {
            fieldHash = type.hashCode();
        } else {
            fieldHash = 0;
        }
        int result = (afterDeviceId + fieldHash) * 31;
        String model = this.model;
        if (model != null) {
            fieldHash = model.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (result + fieldHash) * 31;
        String osName = this.os_name;
        if (osName != null) {
            fieldHash = osName.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (result + fieldHash) * 31;
        String osVersion = this.os_version;
        if (osVersion != null) {
            fieldHash = osVersion.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (result + fieldHash) * 31;
        String pushToken = this.push_token;
        if (pushToken != null) {
            fieldHash = pushToken.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (result + fieldHash) * 31;
        String vendor = this.vendor;
        if (vendor != null) {
            fieldHash = vendor.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (result + fieldHash) * 31;
        String market = this.market;
        if (market != null) {
            marketHash = market.hashCode();
        }
        return result + marketHash;
    }

    public boolean isCurrentDevice() {
        // TextUtils.equals treats two nulls as equal, so a device with no device_id counts as
        // current when DeviceInfo also reports null.
        return TextUtils.equals(DeviceInfo.INSTANCE.getDeviceId(), this.device_id);
    }
}

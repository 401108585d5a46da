/*
 * Describes one rule set a device must satisfy, plus the extras bundle handed out when it does.
 * The raw string arrays are filled by Gson or by the Parcel constructor; on the first deviceFits
 * call init turns the api, app_ver and build strings into operator objects, while the other
 * criteria are matched as case-insensitive strings. Within one criterion any single entry may
 * match, and every criterion must pass. equals and hashCode cover only the raw criteria and
 * revision, and getExtras stamps that hash into the bundle so callers can tell when the chosen
 * rule set changes.
 */
package com.talnemex.libmediaplayercommon.base.player.info;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.talnemex.libcommonutils.proguard.IKeepClassMembers;

import java.util.Arrays;

public class Filter implements IKeepClassMembers, Parcelable {
    /**
     * Has no criteria, so every check passes and it fits any device; its extras come from
     * PlayerOptions.createAvailablePlayersBundle.
     */
    public static final Filter DEFAULT;

    /**
     * Parsed forms of api, app_ver and build, built lazily by init; they are not written to the
     * parcel and are rebuilt after unparcelling.
     */
    private IntOperator[] mApis;
    private VersionOperator[] mAppVers;
    private IntOperator[] mBuilds;

    private int revision;
    private String[] api;
    private String[] app_ver;
    private String[] app_package;
    private String[] build;
    private String[] hardware;
    private String[] manufacturer;
    private String[] brand;
    private String[] device_id;
    private String[] model;
    private Bundle extras;

    static {
        DEFAULT = new Filter();
        DEFAULT.extras = PlayerOptions.createAvailablePlayersBundle();
    }

    public Filter() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side
     * misaligns every later field.
     */
    private Filter(Parcel in) {
        revision = in.readInt();
        api = in.createStringArray();
        app_ver = in.createStringArray();
        app_package = in.createStringArray();
        build = in.createStringArray();
        hardware = in.createStringArray();
        manufacturer = in.createStringArray();
        brand = in.createStringArray();
        device_id = in.createStringArray();
        model = in.createStringArray();
        extras = in.readBundle();
    }

    /**
     * Returns true when the value rejects the device. An absent or empty list means no constraint,
     * a null value fails any non-empty list, and otherwise one case-insensitive equal entry
     * passes. Example: {"alpha", "beta"} with value "BETA" passes.
     */
    private static boolean checkFilterFail(String[] filters, String value) {
        if (filters == null || filters.length == 0) {
            return false;
        }

        if (value == null) {
            return true;
        }

        for (String filter : filters) {
            if (value.equalsIgnoreCase(filter)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Same rule as the string version, but an entry passes when its operator matches, e.g. api
     * {"<21", ">=26"} passes 19 and 28 but rejects 23.
     */
    private static <T> boolean checkFilterFail(BaseOperator<T>[] operators, T value) {
        if (operators == null || operators.length == 0) {
            return false;
        }

        if (value == null) {
            return true;
        }

        for (BaseOperator<T> operator : operators) {
            if (operator.matches(value)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Parsing runs once: parseAll returns an array, possibly empty, even for null input, so mApis
     * is non-null afterwards and later calls return at once.
     */
    private void init() {
        if (mApis != null) {
            return;
        }

        mApis = IntOperator.parseAll(api);
        mAppVers = VersionOperator.parseAll(app_ver);
        mBuilds = IntOperator.parseAll(build);
    }

    /**
     * Checks the criteria in a fixed order and stops at the first failing one; the order changes
     * only which checks run, not the result.
     */
    public boolean deviceFits(DeviceInfo2 device) {
        init();

        if (checkFilterFail(mApis, device.getApi())) {
            return false;
        }

        if (checkFilterFail(mAppVers, device.getAppVersion())) {
            return false;
        }

        if (checkFilterFail(app_package, device.getPackageName())) {
            return false;
        }

        if (checkFilterFail(mBuilds, device.getBuild())) {
            return false;
        }

        if (checkFilterFail(hardware, device.getHardware())) {
            return false;
        }

        if (checkFilterFail(manufacturer, device.getManufacturer())) {
            return false;
        }

        if (checkFilterFail(brand, device.getBrand())) {
            return false;
        }

        if (checkFilterFail(model, device.getModel())) {
            return false;
        }

        if (checkFilterFail(device_id, device.getDeviceId())) {
            return false;
        }

        return true;
    }

    /**
     * extras and the parsed operator arrays take no part, so two filters with the same criteria
     * and revision are equal even when their extras differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (Filter.class != obj.getClass()) {
            return false;
        }
        Filter other = (Filter) obj;
        if (!Arrays.equals(api, other.api)) {
            return false;
        }
        if (!Arrays.equals(app_package, other.app_package)) {
            return false;
        }
        if (!Arrays.equals(app_ver, other.app_ver)) {
            return false;
        }
        if (!Arrays.equals(brand, other.brand)) {
            return false;
        }
        if (!Arrays.equals(build, other.build)) {
            return false;
        }
        if (!Arrays.equals(device_id, other.device_id)) {
            return false;
        }
        if (!Arrays.equals(hardware, other.hardware)) {
            return false;
        }
        if (!Arrays.equals(manufacturer, other.manufacturer)) {
            return false;
        }
        if (!Arrays.equals(model, other.model)) {
            return false;
        }
        if (revision != other.revision) {
            return false;
        }
        return true;
    }

    /**
     * Creates the bundle on demand and writes filter_hash into it on every call; the filter's own
     * bundle is returned, so changes the caller makes stay in this filter.
     */
    public Bundle getExtras() {
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putInt("filter_hash", hashCode());
        return extras;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must use the same fields as equals; its value is the filter_hash that PlayerFilterSubscriber
     * stores and compares to decide whether to reapply settings.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + Arrays.hashCode(api);
        result = prime * result + Arrays.hashCode(app_package);
        result = prime * result + Arrays.hashCode(app_ver);
        result = prime * result + Arrays.hashCode(brand);
        result = prime * result + Arrays.hashCode(build);
        result = prime * result + Arrays.hashCode(device_id);
        result = prime * result + Arrays.hashCode(hardware);
        result = prime * result + Arrays.hashCode(manufacturer);
        result = prime * result + Arrays.hashCode(model);
        result = prime * result + revision;
        return result;
    }

    @Override
    public String toString() {
        return "Filter [revision=" + revision + ", api=" + Arrays.toString(api) + ", app_ver=" + Arrays.toString(app_ver) + ", app_package=" + Arrays.toString(app_package) + ", build=" + Arrays.toString(build) + ", hardware=" + Arrays.toString(hardware) + ", manufacturer=" + Arrays.toString(manufacturer) + ", brand=" + Arrays.toString(brand) + ", device_id=" + Arrays.toString(device_id) + ", model=" + Arrays.toString(model) + ", extras=" + extras + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(revision);
        dest.writeStringArray(api);
        dest.writeStringArray(app_ver);
        dest.writeStringArray(app_package);
        dest.writeStringArray(build);
        dest.writeStringArray(hardware);
        dest.writeStringArray(manufacturer);
        dest.writeStringArray(brand);
        dest.writeStringArray(device_id);
        dest.writeStringArray(model);
        dest.writeBundle(extras);
    }

    public static final Parcelable.Creator<Filter> CREATOR = new Parcelable.Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel in) {
            return new Filter(in);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };
}

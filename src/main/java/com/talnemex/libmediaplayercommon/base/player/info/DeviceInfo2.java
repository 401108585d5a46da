/*
 * Snapshots the running device and app into an immutable value that filters are checked against.
 * fromCurrentDevice takes the application from BaseApplication, the version through PackageManager
 * and the ids through DeviceIdUtils, reads the rest from Build, and passes everything to the
 * private constructor. Filter.deviceFits reads these values through the getters.
 */
package com.talnemex.libmediaplayercommon.base.player.info;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.talnemex.libapplication.BaseApplication;
import com.talnemex.libdeviceutils.DeviceIdUtils;

import java.util.Arrays;

public class DeviceInfo2 {
    private final int api;
    /**
     * Version name split into numeric parts by VersionOperator.parseParts, e.g. "2.10.3" becomes
     * {2, 10, 3}; empty when the name cannot be parsed or the package is not found.
     */
    private final int[] appVersion;
    private final String packageName;
    /**
     * Package versionCode, which Filter compares against the numeric build rules.
     */
    private final int build;
    private final String model;
    private final String hardware;
    private final String manufacturer;
    private final String brand;
    private final String deviceId;

    private DeviceInfo2(int api, int[] appVer, String appPkg, int build, String model, String hardware, String manufacturer, String brand, String deviceId) {
        this.api = api;
        this.appVersion = appVer;
        this.packageName = appPkg;
        this.build = build;
        this.model = model;
        this.hardware = hardware;
        this.manufacturer = manufacturer;
        this.brand = brand;
        this.deviceId = deviceId;
    }

    public static final DeviceInfo2 fromCurrentDevice() {
        Application application = BaseApplication.requireInstance();

        String appPackage = application.getPackageName();

        PackageManager packageManager = application.getPackageManager();

        // Defaults kept if the package lookup fails: an empty version and code 0, so version rules
        // then compare against an empty array and build rules against 0.
        int[] appVersion = new int[0];
        int appVersionCode = 0;

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(appPackage, 0);

            appVersion = VersionOperator.parseParts(packageInfo.versionName);
            appVersionCode = packageInfo.versionCode;

        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        final String deviceId = DeviceIdUtils.getDeviceId(application);

        final String hardware = readHardware();

        return new DeviceInfo2(Build.VERSION.SDK_INT, appVersion, appPackage, appVersionCode, Build.MODEL, hardware, Build.MANUFACTURER, DeviceIdUtils.getBrandName(), deviceId);
    }

    private static String readHardware() {
        String hardware = "";

        // Build.HARDWARE is read only on API level 8 and above; older devices report an empty
        // string, which still counts as a non-null value in hardware rules.
        if (Build.VERSION.SDK_INT >= 8) {
            hardware = Build.HARDWARE;
        }
        return hardware;
    }

    public int getApi() {
        return api;
    }

    public int[] getAppVersion() {
        return appVersion;
    }

    public String getBrand() {
        return brand;
    }

    public int getBuild() {
        return build;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getHardware() {
        return hardware;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String toString() {
        return "Device [mApi=" + api + ", mAppVer=" + Arrays.toString(appVersion) + ", mPackage=" + packageName + ", mBuild=" + build + ", mModel=" + model + ", mHardware=" + hardware + ", mManufacturer=" + manufacturer + ", mBrand=" + brand + ", mDeviceId=" + deviceId + "]";
    }
}

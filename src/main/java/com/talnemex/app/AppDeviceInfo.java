/*
 * Supplies app and device details to the logging layer by implementing DeviceInfoProvider. Each
 * getter delegates to its own source: version labels come from AppInfo through the running
 * TvApplication, ids from DeviceInfo and PlayerInfoCache, brand and screen resolution from
 * DeviceIdUtils, and the referrer from Device. No state is kept, so every call reads its source
 * again.
 */
package com.talnemex.app;

import com.talnemex.api.DeviceInfo;
import com.talnemex.api.util.Device;
import com.talnemex.libapplication.appinfo.AppInfo;
import com.talnemex.libdeviceutils.DeviceIdUtils;
import com.talnemex.utils.log.DeviceInfoProvider;
import app.player.PlayerInfoCache;

/**
 * Class that provides information about device.
 */
public class AppDeviceInfo implements DeviceInfoProvider {
    @Override
    public String getAppVersionName() {
        return AppInfo.getVersionLabel(TvApplication.Companion.getInstance());
    }

    @Override
    public String getAppCoreVersionName() {
        return AppInfo.getCoreVersion(TvApplication.Companion.getInstance());
    }

    @Override
    public String getDeviceId() {
        return DeviceInfo.INSTANCE.getDeviceId();
    }

    @Override
    public String getBrand() {
        return DeviceIdUtils.getBrandName();
    }

    @Override
    public String getDeviceDisplayName() {
        // Despite the method name, the value returned is the screen resolution string from
        // DeviceIdUtils.
        return DeviceIdUtils.getScreenResolution(TvApplication.Companion.getInstance());
    }

    @Override
    public String getCasId() {
        return PlayerInfoCache.getInstance().getCachedValue();
    }

    @Override
    public String getReferrer() {
        return Device.Companion.getReferrer();
    }

    @Override
    public String getBillingInfo() {
        return "";
    }
}

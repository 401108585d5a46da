package com.talnemex.utils.log;

/**
 * Device and app facts that TvLogger writes into its device info report.
 */
public interface DeviceInfoProvider {
    String getAppVersionName();

    String getAppCoreVersionName();

    String getDeviceDisplayName();

    String getBrand();

    String getReferrer();

    String getDeviceId();

    String getCasId();

    String getBillingInfo();
}

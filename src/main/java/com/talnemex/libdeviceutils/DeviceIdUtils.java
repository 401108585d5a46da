/*
 * Gathers device and network facts: the active connection kind, resolution and brand strings, MAC
 * addresses, the serial number and a device identifier. getDeviceId picks one of two schemes by an
 * integer resource: version 1 joins a hashed Android-id-or-fallback part with a hashed IMEI part,
 * and any other version hashes the Android id, serial and both MACs with MD5. Both schemes cache
 * inputs or results in the default SharedPreferences, so later calls return the stored value even
 * when hardware reads change. The string "empty" marks a missing value throughout, both as a
 * preference default and as a return value.
 */
package com.talnemex.libdeviceutils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.talnemex.libcommonutils.HashUtils;
import com.talnemex.libcommonutils.PermissionUtils;
import com.talnemex.libcommonutils.StorageUtils;
import com.talnemex.utils.TvLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;

public class DeviceIdUtils {
    /**
     * M2, M3 and M4 are the mobile groups that getConnectionName labels 2G, 3G and 4G.
     */
    public enum ConnectionType {UNKNOWN, M2, M3, M4, WIFI, WIMAX, ETHERNET}

    public static ConnectionType getConnectionType(Context context) {
        ConnectivityManager conMng = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMng != null) {
            NetworkInfo netInfo = conMng.getActiveNetworkInfo();
            // Only a network that is available and connected is classified; anything else ends as
            // UNKNOWN.
            if (netInfo != null && netInfo.isAvailable() && netInfo.getState() == State.CONNECTED) {
                int type = netInfo.getType();
                int subType = netInfo.getSubtype();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    return ConnectionType.WIFI;
                } else if (type == ConnectivityManager.TYPE_WIMAX) {
                    return ConnectionType.WIMAX;
                } else if (type == ConnectivityManager.TYPE_ETHERNET) {
                    return ConnectionType.ETHERNET;
                } else if (type == ConnectivityManager.TYPE_MOBILE
                        || type == ConnectivityManager.TYPE_MOBILE_SUPL
                        || type == ConnectivityManager.TYPE_MOBILE_DUN
                        || type == ConnectivityManager.TYPE_MOBILE_HIPRI
                        || type == ConnectivityManager.TYPE_MOBILE_MMS) {
                        // Mobile subtypes in none of the groups below fall through to UNKNOWN, as
                        // do unlisted network types.
                        if (subType == TelephonyManager.NETWORK_TYPE_GPRS
                            || subType == TelephonyManager.NETWORK_TYPE_CDMA
                            || subType == TelephonyManager.NETWORK_TYPE_EDGE
                            || subType == TelephonyManager.NETWORK_TYPE_EVDO_0) {
                        return ConnectionType.M2;
                    } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS
                            || subType == TelephonyManager.NETWORK_TYPE_HSUPA
                            || subType == TelephonyManager.NETWORK_TYPE_EVDO_A
                            || subType == TelephonyManager.NETWORK_TYPE_HSPAP
                            || subType == TelephonyManager.NETWORK_TYPE_HSPA
                            || subType == TelephonyManager.NETWORK_TYPE_HSDPA
                            || subType == TelephonyManager.NETWORK_TYPE_EVDO_B
                            ) {
                        return ConnectionType.M3;
                    } else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
                        return ConnectionType.M4;
                    }
                }
            }
        }
        return ConnectionType.UNKNOWN;

    }

    public static String getAndroidId(Context context) {
        // Callers such as getHashedDeviceId treat an empty result as missing and move on to other
        // sources.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getEthernetOrWifiMac() {
        // Prefers eth0, falls back to wlan0, and maps both the "" and "empty" markers from
        // getMacAddress to null.
        String mac = getMacAddress("eth0");
        if (isEmptyValue(mac)) {
            mac = getMacAddress("wlan0");
        }
        return isEmptyValue(mac) ? null : mac;
    }

    @Deprecated
    public static String getConnectionPrefix(Context context) {
        String pref = "o"; // other
        // Any type not matched below, including UNKNOWN, keeps the "o" prefix.
        switch (getConnectionType(context)) {
            case M2:
            case M3:
            case M4:
                pref = "m"; //mobile
                break;
            case WIFI:
            case WIMAX:
            case ETHERNET:
                pref = "w"; //wifi
                break;
            default:
                break;
        }
        return pref;
    }

    @Deprecated
    public static String getConnectionName(Context context) {
        String pref = "unknown"; // other
        switch (getConnectionType(context)) {
            case M2:
                pref = "2G"; //mobile
                break;
            case M3:
                pref = "3G"; //mobile
                break;
            case M4:
                pref = "4G"; //mobile
                break;
            case WIFI:
                pref = "WiFi"; //wifi
                break;
            case WIMAX:
                pref = "WiMax"; //wifi
                break;
            case ETHERNET:
                pref = "Eth"; //eth
                break;
            default:
                break;
        }
        return pref;
    }

    public static String getModelResolution(int width, int height) {
        String modelName = Build.MODEL;
        // Spaces in the model become underscores before URL encoding, so "Pixel 5" at 1080x2340
        // yields "Pixel_5_1080x2340"; if encoding fails the prefix is the text null.
        return encodeForUrl(modelName) + "_" + width + "x" + height;
    }

    public static String getScreenResolution(Context context) {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        final WindowManager mgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mgr.getDefaultDisplay().getMetrics(displayMetrics);
        return getResolution(displayMetrics);
    }

    public static String getResolution(DisplayMetrics dm) {
        return getModelResolution(dm.widthPixels, dm.heightPixels);
    }

    public static String getBrandName() {
        String resultStr = Build.BRAND;
        // When the property is set the result is "wildred." plus its value, e.g. "wildred.acme";
        // otherwise Build.BRAND is returned.
        String propertyStr = SystemProperties.getProperty("sys.wildred.brand", "");
        if (TextUtils.isEmpty(propertyStr)) return resultStr;
        return String.format("wildred.%s", propertyStr);
    }

    public static String getDeviceId(Context context) {
        // The version is read from resources on every call; only the value 1 selects the legacy
        // scheme.
        int version = context.getResources().getInteger(DeviceIdResources.device_id_version);
        return version == 1 ? buildDeviceIdV1(context) : buildDeviceId(context);
    }

    private static String buildDeviceIdV1(Context context) {
        // When no IMEI is available getHashedImei returns null, which concatenation renders as the
        // text null, e.g. "12345_null".
        String rst = getHashedDeviceId(context) + getHashedImei(context);
        TvLogger.log("rst: " + rst);
        return rst;
    }

    private static String buildDeviceId(Context context) {
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // A stored id is reused as is; the "empty" default marks that none has been built yet.
        String rst = pref.getString(PREF_DEVICE_ID_V2, "empty");
        if (rst.equals("empty")) {
            String aid = getAndroidId(context);
            String sid = getSerialNumber();
            String wmac = getMacAddress("wlan0");
            String emac = getMacAddress("eth0");

            // Parts are joined without separators before MD5, so a missing MAC contributes its
            // "empty" or "" marker text to the hash.
            rst = HashUtils.md5(aid + sid + wmac + emac);
            // commit writes synchronously, and once stored the id no longer changes even if the
            // Android id, serial or MACs do.
            pref.edit().putString(PREF_DEVICE_ID_V2, rst).commit();
        }
        return rst;
    }

    public static String getHashedDeviceId(Context context) {
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Starts from the cached "device_id" preference; each fallback below runs only while the
        // value is still "empty".
        String rst = pref.getString("device_id", "empty");
        if (rst.equals("empty")) {
            rst = getAndroidId(context);
            if (TextUtils.isEmpty(rst)) { rst = "empty";}
            TvLogger.log("aid: " + rst);
        }
        if (rst.equals("empty")) {
            // getWifiMacAddress returns whatever WifiInfo reports, so the isEmpty check also
            // covers null.
            rst = getWifiMacAddress(context);
            if (!TextUtils.isEmpty(rst)) {  } else { rst = "empty";};
            TvLogger.log("wfm: " + rst);
        }
        if (rst.equals("empty")) {
            rst = getSerialNumber();
            if (!TextUtils.isEmpty(rst)) {  } else { rst = "empty";};
        }
        // The chosen source value is stored on every call, so the first source that succeeds
        // sticks; if all fail "empty" is stored and the next call tries again.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("device_id", rst).commit();
        // Returns the absolute String hashCode plus an underscore, e.g. a hashCode of -42 gives
        // "42_"; no source at all gives "emulator_". Math.abs leaves Integer.MIN_VALUE negative,
        // so that one hash keeps its minus sign.
        return rst.equals("empty") ? "emulator_" : "" + Math.abs(rst.hashCode()) + "_";
    }

    public static GsmCellLocation getGsmCellLocation(Context context) {
        TelephonyManager tMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only GSM phones with coarse or fine location permission get a cell location; every other
        // case returns null.
        if (tMgr != null && tMgr.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
            // permission check
            if (PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                    || PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    ) {
                GsmCellLocation rst = (GsmCellLocation) tMgr.getCellLocation();
                if (rst != null) { return rst; }
            }
        }
        return null;
    }

    private static String getHashedImei(Context context) {
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // A stored IMEI is reused without asking TelephonyManager again.
        String imei = pref.getString("imei", "empty");
        if ("empty".equals(imei)) {
            TelephonyManager mTelephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                // Without READ_PHONE_STATE the IMEI stays "empty" and the method returns null.
                if (mTelephonyMgr != null && PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                    imei = mTelephonyMgr.getDeviceId();
                    // Only a non-empty IMEI is cached, so a later call retries when none was
                    // found.
                    if (imei != null && !imei.isEmpty()) {
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("imei", imei).commit();
                    }
                }
            } catch (final Throwable e) {
                // Any Throwable from the telephony call is logged and leaves imei at its previous
                // value.
                TvLogger.logErrorByTagThrowable("DeviceIdUtils", e);
            }
        }
        // Returns the absolute hashCode of the IMEI string as decimal text, not the IMEI itself.
        return imei == null || "empty".equals(imei) ? null : Math.abs(imei.hashCode()) + "";
    }

    public static String getMacAddress(String interfaceName2Search) {
		try {
            // Matches names ignoring case, and a null name takes the first interface listed. The
            // result is colon-separated upper-case hex such as "AA:BB:CC:00:11:22", "" when the
            // matched interface has no hardware address, and "empty" when none matches or
            // enumeration throws.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (interfaceName2Search == null || intf.getName().equalsIgnoreCase(interfaceName2Search)) {
                    byte[] mac = intf.getHardwareAddress();
                    if (mac==null) return "";
                    StringBuilder buf = new StringBuilder();
                    for (byte aMac : mac)
                        buf.append(String.format("%02X:", aMac));
                    // Drops the trailing colon; a zero-length address leaves an empty string.
                    if (buf.length() > 0)
                        buf.deleteCharAt(buf.length() - 1);
                    return buf.toString();
                }
            }
        } catch (Exception ex) { } // exceptions are ignored
		return "empty";
    }

    public static String getSerialNumber() {
        String serialNumber = "empty";

        BufferedReader input = null;
        Process result = null;
        try {
            // Runs the getprop shell command and keeps its first output line; an IOException
            // leaves "empty".
            result = Runtime.getRuntime().exec("getprop ro.serialno");
            input = new BufferedReader(new InputStreamReader(result.getInputStream()));
            String readValue = input.readLine();
            serialNumber = readValue != null ? readValue : serialNumber;
            TvLogger.log("gtpr: " + serialNumber);
        } catch (IOException e) {
            // Ignore

        } finally {
            StorageUtils.closeQuietly(input);
            // The child process is destroyed whether or not reading succeeded.
            if (result != null) {result.destroy();}
        }

        return serialNumber;
    }

    private static String getWifiMacAddress(Context context) {
        WifiManager wifi = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            // Both a missing WifiManager and missing connection info give the "empty" marker.
            return "empty";
        }
        WifiInfo winfo = wifi.getConnectionInfo();
        return winfo == null ? "empty" : winfo.getMacAddress();
    }

    private static boolean isEmptyValue(String val) {
        // Treats null, "" and the "empty" marker alike.
        return TextUtils.isEmpty(val) || "empty".equals(val);
    }

    public static void listenPhoneState(Context context,
                                        PhoneStateListener listener,
                                        int eventMask) {
        TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (mgr != null) {
            // Without a TelephonyManager the listener is silently not registered; eventMask is
            // passed through unchanged.
            mgr.listen(listener, eventMask);
        }
    }

    public static String encodeForUrl(String value) {
        try {
            // Replacing spaces first keeps them from being encoded as "+"; on any failure null is
            // returned.
            return URLEncoder.encode(value.replace(' ', '_'), ENCODING);
        } catch (Throwable ex) {
            TvLogger.logErrorByTagThrowable(DeviceIdUtils.class.getName(), ex);
        }
        return null;
    }

    /**
     * Key for the cached MD5 id, separate from the "device_id" key used by the version 1 scheme.
     */
    private static final String PREF_DEVICE_ID_V2 = "pref_device_id_v2";

    private static final String ENCODING = "UTF-8";
}

/*
 * Represents the device class as an index into four names (phone, tablet, tv, stb) that can be
 * compared, hashed and passed through a Parcel as that single int. detect delegates to a
 * replaceable static Resolver. The default resolver only ever yields phone or tablet, judging by
 * the device model, the screen size bucket and, for large screens, the web user agent.
 */
package com.talnemex.libdeviceutils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceType implements Parcelable {
    /**
     * Shared process-wide; setResolver replaces it for every later detect call.
     */
    private static Resolver resolver = new DefaultResolver();
    static public interface Resolver {
        public DeviceType resolve(Context context);
    }
    public static final DeviceType detect(Context context) {
        return resolver.resolve(context);
    }

    private static final String[] TYPE_NAMES = new String[] {
            "phone",  "tablet",  "tv",  "stb"
    };

    public static boolean hasTelephony(Context context) {
        TelephonyManager manager = (TelephonyManager)context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // A missing TelephonyManager counts as PHONE_TYPE_NONE, so the method then returns false.
        return (manager != null ? manager.getPhoneType() : TelephonyManager.PHONE_TYPE_NONE) != TelephonyManager.PHONE_TYPE_NONE;
    }

    public static void setResolver(Resolver resolver) {
        DeviceType.resolver = resolver;
    }

    /**
     * Indexes TYPE_NAMES, so valid values are 0 to 3; the constructor does not check, and other
     * values make getName and toString throw ArrayIndexOutOfBoundsException.
     */
    private final int typeIndex;

    public String getName() {
        return TYPE_NAMES[typeIndex];
    }

    public boolean isPhone() {
        return typeIndex == 0;
    }

    public boolean isTablet() {
        return typeIndex == 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // Exact class match, so an instance of a subclass never equals a DeviceType.
        if (DeviceType.class != o.getClass()) {
            return false;
        }

        DeviceType other = (DeviceType) o;

        if (typeIndex != other.typeIndex) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Depends only on typeIndex, consistent with equals.
        int result = prime + typeIndex;
        return result;
    }

    @Override
    public String toString() {
        return TYPE_NAMES[typeIndex];
    }

    //Parcelable implementation
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel carries only typeIndex, which the private Parcel constructor reads back.
        dest.writeInt(typeIndex);
    }

    public static final Parcelable.Creator<DeviceType> CREATOR = new Parcelable.Creator<DeviceType>() {
        @Override
        public DeviceType createFromParcel(Parcel source) {
            return new DeviceType(source);
        }

        @Override
        public DeviceType[] newArray(int size) {
            return new DeviceType[size];
        }
    };


    public DeviceType(int typeIndex) {
        this.typeIndex = typeIndex;
    }

    private DeviceType(Parcel src) {
        this.typeIndex = src.readInt();
    }

    private static final class DefaultResolver implements Resolver {
        @Override
        public DeviceType resolve(Context context) {
            if (TextUtils.equals(android.os.Build.DEVICE, "GT-P1000")) {
                return new DeviceType(1); // it is 7" tablet
            }

            // Masks the size bucket out of screenLayout; bucket constants rise from small to
            // xlarge, so >= XLARGE also covers any larger bucket.
            final int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            if (screenSize >= Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                return new DeviceType(1); // extra large screens are recognized as tablets
            }
            if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                // A large screen counts as a tablet unless the user agent contains "Mobile " with
                // its trailing space.
                final String userAgent = UserAgent.getInstance(context).getUserAgent();
                if (TextUtils.isEmpty(userAgent) || !userAgent.contains("Mobile ")) {
                    return new DeviceType(1); // if there is 'no-mobile' sign we recognize the device as tablet
                }
            }
            return new DeviceType(0); // any other device is a phone
        }
    }
}

package app.net.cache;

import android.content.Context;
import android.os.Build;
import android.os.StatFs;

import com.talnemex.libapplication.appinfo.AppInfo;

import java.io.File;

/**
 * This class contains locations and sizes for cache dirs
 */
public class CacheDirs {

    // range for cache size
    private final static long MIN_SIZE_IN_BYTES = 5 * 1024 * 1024; // 5 mb
    private final static long MAX_SIZE_IN_BYTES = 50 * 1024 * 1024; // 50 mb

    /**
     * Computes 2% of the total space or return 'default' size
     * @param rootDir on which filesystem to compute total space.
     * @return cache size or 'default' size when cannot get total space.
     */
    public static long computeCacheSize(final File rootDir) {
        // Stays at the minimum if StatFs rejects the path with IllegalArgumentException.
        long size = MIN_SIZE_IN_BYTES;
        try {
            StatFs statFs = new StatFs(rootDir.getAbsolutePath());
            // The cast to long comes before the multiply to avoid int overflow. For example,
            // 2,000,000 blocks of 4096 bytes is 8,192,000,000. That divided by 50 is 163,840,000,
            // which is clamped to 52,428,800 (50 MB). A 100 MB filesystem gives 2 MB, which is
            // raised to 5 MB.
            long total = (long) statFs.getBlockCount() * statFs.getBlockSize();
            // Target 2% of the total space.
            size = total / 50;
        } catch (IllegalArgumentException ignored) {
        }
        // Bound inside min/max size for cache.
        return Math.max(Math.min(size, MAX_SIZE_IN_BYTES), MIN_SIZE_IN_BYTES);
    }

    public static File getApiClientCacheDir(Context context) {
        return getNamedCacheDir(context, "apiclient-cache");
    }

    public static File getDefaultCacheDir(Context context) {
        return getNamedCacheDir(context, "default-cache");
    }

    /**
     * placeholder becomes a subdirectory of the app cache dir. The mkdirs result is not checked,
     * so the returned path may not exist.
     */
    public static File getNamedCacheDir(Context context, String placeholder) {
        Context appContext = context.getApplicationContext();
        File cacheDir = new File(appContext.getCacheDir(), placeholder);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * Returns a cache directory associated with the app version and device fingerprint.<br>
     * Uses {@link Context#getApplicationContext()} to get the cache root.
     * 
     * @param context the context where the cache is needed.
     * @return a {@link File} instance to android cache directory
     */
    public static File getFingerprintCacheDir(Context context) {
        File cacheRootDir = context.getApplicationContext()
                                       .getCacheDir();
        // The name changes whenever the build fingerprint or version name changes, so each build
        // gets a fresh directory. The name is the string hash in hex, up to 8 digits. This method
        // does not create the directory or remove old ones.
        String version = Build.FINGERPRINT + AppInfo.getVersionName(context);
        String dirName = Integer.toHexString(version.hashCode());
        return new File(cacheRootDir, dirName);
    }
}

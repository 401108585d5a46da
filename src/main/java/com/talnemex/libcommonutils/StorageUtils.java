/*
 * Closes a stream while ignoring null and swallowing IOException. Also reports byte counts of the
 * filesystem that holds a path, using StatFs.
 */
package com.talnemex.libcommonutils;

import android.os.StatFs;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closing streams without throwing, and free and total space of a storage path.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * A new StatFs is made on each call, so the figure is current.
     */
    public static long getAvailableBytes(String path) {
        return new StatFs(path).getAvailableBytes();
    }

    public static long getTotalBytes(String path) {
        return new StatFs(path).getTotalBytes();
    }
}

/*
 * A lazily created singleton that lists the app-specific external files directories on storage
 * that is mounted now.
 */
package com.talnemex.libcommonutils.storage;

import android.content.Context;
import android.os.Environment;

import com.talnemex.libapplication.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's download directories, one on each mounted storage (internal first, then SD cards).
 */
public class StorageMountManager {

    private static StorageMountManager instance;

    public static StorageMountManager getInstance() {
        if (instance == null) {
            instance = new StorageMountManager();
        }
        return instance;
    }

    /**
     * Queried again on each call, so a card inserted or removed meanwhile shows up. The list may
     * be empty.
     */
    public List<String> getStorages() {
        Context context = BaseApplication.requireInstance();
        List<String> storages = new ArrayList<>();
        // getExternalFilesDirs can hold null for unavailable storage, so nulls and unmounted
        // volumes are skipped.
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))) {
                storages.add(dir.getAbsolutePath());
            }
        }
        return storages;
    }
}

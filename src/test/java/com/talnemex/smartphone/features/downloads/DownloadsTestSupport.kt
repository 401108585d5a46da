package com.talnemex.smartphone.features.downloads

import android.app.Dialog
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talnemex.connectivity.ConnectionManager
import com.talnemex.connectivity.ConnectionStatus
import com.talnemex.connectivity.ConnectivityStateReceiver
import com.talnemex.libcommonutils.storage.StorageMountManager
import com.talnemex.offline.DownloadInfo
import com.talnemex.smartphone.features.downloads.db.DownloadsDatabase
import com.talnemex.utils.OfflineModeManager
import java.io.File
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowStatFs

/** What the downloads tests share: the phone's storage and network, the table and the stored files. */
object DownloadsTestSupport {

    /** A phone with its storage mounted (2 GB free) and no downloads left from an earlier test (the table outlives one test). */
    fun freshDownloads() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        RuntimeEnvironment.getApplication().getExternalFilesDirs(null).forEach {
            ShadowEnvironment.setExternalStorageState(it, Environment.MEDIA_MOUNTED)
            ShadowStatFs.registerStats(it, 1_000_000, 500_000, 500_000)
        }
        runBlocking { DownloadsManager.deleteDownloads(DownloadsManager.getDownloads().map { it.id }) }
    }

    /** Switches the phone's network (ConnectivityManager.TYPE_WIFI / TYPE_MOBILE, or null for none) as the system would. */
    fun setNetwork(type: Int?) {
        val app = RuntimeEnvironment.getApplication()
        // ConnectivityStateReceiver (an object) keeps the manager of the first test's application in this JVM.
        val held = ConnectivityStateReceiver::class.java.getDeclaredField("connectivityManager").apply { isAccessible = true }
        for (manager in setOf(app.getSystemService(ConnectivityManager::class.java), held.get(null) as ConnectivityManager)) {
            shadowOf(manager).setActiveNetworkInfo(type?.let {
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, it, 0, true, NetworkInfo.State.CONNECTED)
            })
        }
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    /**
     * Gives the phone back the network a test starts with, for the tests that run after this one in the JVM, and the
     * app's connection state (its singletons outlive the test) as a new process starts: connected, online.
     */
    fun restoreNetwork() {
        setNetwork(ConnectivityManager.TYPE_MOBILE)
        shadowOf(Looper.getMainLooper()).idle()
        ConnectionManager::class.java.getDeclaredMethod("publishStatus", ConnectionStatus::class.java).apply { isAccessible = true }
            .invoke(ConnectionManager, ConnectionStatus.CONNECTED_MOBILE)
        OfflineModeManager.setOffline(false)
    }

    fun status(type: Int?): ConnectionStatus = when (type) {
        ConnectivityManager.TYPE_WIFI -> ConnectionStatus.CONNECTED_WIFI
        ConnectivityManager.TYPE_MOBILE -> ConnectionStatus.CONNECTED_MOBILE
        else -> ConnectionStatus.DISCONNECTED
    }

    fun isOn(type: Int?) = ConnectionManager.status == status(type)

    /** The row of the Downloads table for [id] as column -> value, or null. */
    fun row(id: String): Map<String, Any?>? = DownloadsDatabase.use {
        rawQuery("SELECT * FROM Downloads WHERE item_id = ?", arrayOf(id)).use { c ->
            if (!c.moveToFirst()) null else (0 until c.columnCount).associate { i ->
                c.getColumnName(i) to when (c.getType(i)) {
                    android.database.Cursor.FIELD_TYPE_INTEGER -> c.getLong(i)
                    android.database.Cursor.FIELD_TYPE_NULL -> null
                    else -> c.getString(i)
                }
            }
        }
    }

    fun isStored(id: String) = row(id)?.get("state") == 4L

    /** The media file saved for [id] on the phone's storages, or null. */
    fun storedFile(id: String): File? = StorageMountManager.getInstance().storages
        .map { File(File(it, id), "media.ts") }.firstOrNull { it.isFile }

    fun storageDirs(id: String): List<File> = StorageMountManager.getInstance().storages.map { File(it, id) }.filter { it.exists() }

    fun info(id: String): DownloadInfo? = runBlocking { DownloadsManager.getDownloadInfo(id) }

    /** The shown view whose text is [text] (the first in layout order), or null. */
    fun findText(root: View, text: String): TextView? = when {
        !root.isShown -> null
        root is TextView && root.text?.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text) }
        else -> null
    }

    /** Clicks the clickable view that holds [text] under [root]. */
    fun clickText(root: View, text: String) {
        var view: View? = findText(root, text) ?: error("no \"$text\" shown")
        while (view != null && !view.isClickable) view = view.parent as? View
        checkNotNull(view) { "\"$text\" is not in a clickable view" }.performClick()
    }

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
}

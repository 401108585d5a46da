/*
 * When this receiver is triggered, it registers an inner receiver for content-indexing broadcasts.
 * Each event's "item" extra is passed to one shared tracker.
 */
package com.talnemex.indexer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.talnemex.libcommonutils.index.ContentIndex
import com.talnemex.utils.TvBroadcastManager

class LibraryInit : BroadcastReceiver() {
    private val tracker = ContentIndexTracker()
    private val indexReceiver = ContentIndexReceiver()

    private inner class ContentIndexReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A missing extra, or one of another type, becomes null, which ends the current
            // indexing action.
            val item = intent?.extras?.getSerializable("item") as? ContentIndex
            tracker.updateIndex(item)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        TvBroadcastManager.getInstance().registerReceiver(indexReceiver,
                IntentFilter("if_analytics_content_indexing"))
    }
}

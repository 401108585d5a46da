/*
 * Describes a viewed screen for Firebase App Indexing. The nested builder turns one path into both
 * an app deep-link URI and a web URI. The resulting object is started when the content is shown
 * and ended when it goes away. start() first publishes a simple indexable for the web URI and then
 * starts the user action.
 */
package com.talnemex.indexer

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import app.res.ResourceIds
import com.google.firebase.appindexing.Action
import com.google.firebase.appindexing.FirebaseAppIndex
import com.google.firebase.appindexing.FirebaseUserActions
import com.google.firebase.appindexing.builders.Indexables

class AppIndexAction(private val appUri: Uri?, private val webUri: Uri?, private val title: String) {
    /**
     * Built once per object, so start() and end() report the same action instance.
     */
    private val action: Action = Action.Builder("ViewAction")
            .setObject(title, appUri.toString(), webUri.toString())
            .build()

    fun start() {
        val description = Indexables.newSimple(title, webUri.toString())
        FirebaseAppIndex.getInstance().update(description)
        FirebaseUserActions.getInstance().start(action)
    }

    fun end() {
        FirebaseUserActions.getInstance().end(action)
    }

    class AppIndexActionBuilder(private val context: Context) {

        private var appUri: Uri? = null
        private var webUri: Uri? = null
        private var title: String? = null

        fun setPath(path: String): AppIndexActionBuilder {
            appUri = buildAppUri(path)
            webUri = buildWebUri(path)
            return this
        }

        private fun buildAppUri(path: String): Uri = with(context) {
            val scheme = getString(ResourceIds.deeplink_scheme)
            val appId = applicationContext.packageName
            Uri.parse("android-app://$appId/$scheme/$path")
        }

        private fun buildWebUri(path: String): Uri = with(context) {
            val scheme = getString(ResourceIds.deeplink_web_scheme)
            val host = getString(ResourceIds.deeplink_web_host)
            // An empty path gives the bare host URL with no trailing slash.
            if(!TextUtils.isEmpty(path)) Uri.parse("$scheme://$host/$path")
            else Uri.parse("$scheme://$host")
        }

        fun setTitle(title: String): AppIndexActionBuilder {
            this.title = title
            return this
        }

        fun build(): AppIndexAction {
            val deepUri = appUri
            val label = title
            // webUri is not checked here because setPath assigns it together with appUri. Building
            // without a title or without a path throws.
            if (deepUri == null || label == null) {
                throw IllegalStateException("Deeplink url is empty!")
            }

            return AppIndexAction(deepUri, webUri, label)
        }
    }

}

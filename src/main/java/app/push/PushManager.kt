/*
 * Turns incoming push bundles into system notifications and routes a tapped notification's data to
 * a handler. handleMessage parses the bundle and posts a notification whose intent relaunches the
 * app with the bundle attached as an extra. The lifecycle callbacks installed by register pick
 * that extra up when an activity is created and hold it until an activity class added through
 * addActivityClass resumes. They then pass it to the handler from setPushDataHandler. If register
 * has not been called or no handler is set by then, the data is lost.
 */
package app.push

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import common.android.lifecycle.adapters.ActivityCallbacksAdapter as ActivityLifecycleCallbacksAdapter
import com.bumptech.glide.Glide
import com.talnemex.libapplication.BaseApplication
import com.talnemex.libcommonutils.Analytics
import com.talnemex.libcommonutils.notification.NotificationHelper
import com.talnemex.utils.TvLogger
import com.talnemex.utils.lifecycle.registerCallbacks
import org.json.JSONObject

object PushManager {
    private const val KEY_PUSH_DATA_BUNDLE = "key_push_data_bundle"

    private var pushDataHandler: PushActivityHandler? = null

    // Push data from the launch intent, handed over once a registered activity resumes.
    private var pendingData: Bundle? = null
    /**
     * Matched by exact runtime class, so subclasses of an added class do not consume pending data.
     */
    private val activityClasses = HashSet<Class<out Activity>>()

    private val lifecycleCallbacks = object : ActivityLifecycleCallbacksAdapter() {
        override fun onActivityCreated(activity: Activity?, bundle: Bundle?) {
            super.onActivityCreated(activity, bundle)
            // A later created activity that carries the extra replaces any data still undelivered.
            activity?.intent?.getBundleExtra(KEY_PUSH_DATA_BUNDLE)?.let { data ->
                Analytics.trackEvent("Push", "opened", PushData.parse(data)?.message, 0L)
                pendingData = data
            }
        }

        override fun onActivityResumed(activity: Activity) {
            // Data stays pending across resumes of unregistered activities, and is cleared after
            // the first registered one so it is handled once.
            pendingData?.let { pendingData ->
                if (activityClasses.contains(activity.javaClass)) {
                    pushDataHandler?.handle(pendingData, activity)
                    PushManager.pendingData = null
                }
            }
        }
    }

    /**
     * Waits on Glide's future, so the caller blocks until loading ends; a null url or any load
     * failure gives null, and the notification falls back to text.
     */
    private fun loadImageFromUrl(url: String?): Bitmap? {
        return runCatching {
            TvLogger.logDebug(this, "Push getImageFromUrl: '$url'")
            url?.let {
                Glide.with(BaseApplication.requireInstance())
                    .asBitmap()
                    .load(it)
                    .submit()
                    .get()
            }
        }.onFailure { e ->
            TvLogger.logDebug(this, "Push getImageFromUrl failed: '${e.message}'")
            TvLogger.logErrorFormatted(e)
        }.getOrNull()
    }

    private fun showNotification(context: Context, bundle: Bundle, pushData: PushData) {
        TvLogger.logDebug(this, "Push message handled: '${pushData.message}'")
        TvLogger.logDebug(this, "Push data: imageUrl = '${pushData.imageUrl}'")
        // If the package has no launch intent, nothing is posted and no received event is tracked.
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let { launchIntent ->
            launchIntent.apply {
                // CLEAR_TOP finishes an existing instance of the launcher activity and creates it
                // again instead of stacking another one, so onActivityCreated sees the extra.
                addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_NEW_TASK
                )
                putExtra(KEY_PUSH_DATA_BUNDLE, bundle)
            }
            val imageBitmap = loadImageFromUrl(pushData.imageUrl)
            // A loaded image selects the big picture style; otherwise the message is shown as
            // expanding text.
            val style = if (imageBitmap != null) {
                NotificationCompat.BigPictureStyle().also {
                    it.bigPicture(imageBitmap)
                }
            } else {
                NotificationCompat.BigTextStyle().also {
                    it.bigText(pushData.message)
                }
            }
            TvLogger.logDebug(this, "Push style: '${if (style is NotificationCompat.BigPictureStyle) "picture" else "text"}'")
            val builder = NotificationHelper.getInstance()
                .createNotificationBuilder(context)
                .setSmallIcon(R.drawable.push_notification_icon)
                .setContentTitle(context.getText(R.string.push_notification_title))
                .setContentText(pushData.message)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(context, R.color.push_notification_color))
                .setStyle(style)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(
                    PendingIntent.getActivity(
                        context,
                        0,
                        launchIntent,
                        PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
            val notificationService =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The fixed id makes each new push replace the previous notification instead of
            // stacking.
            notificationService.notify(0x16041711, builder.build())
            Analytics.trackEvent("Push", "received", pushData.message, 0L)
            TvLogger.logDebug(this, "Push send")
        }
    }

    fun handleMessage(context: Context, data: Bundle) {
        val pushData = PushData.parse(data)
        if (pushData != null) {
            showNotification(context, data, pushData)
        }
    }

    fun register(application: Application) {
        application.registerCallbacks(lifecycleCallbacks)
    }

    fun addActivityClass(clazz: Class<out Activity>) {
        activityClasses.add(clazz)
    }

    fun setPushDataHandler(handler: PushActivityHandler) {
        pushDataHandler = handler
    }

    private class PushData private constructor(val message: String, val imageUrl: String?) {

        companion object {
            /**
             * A plain message key wins and carries no image; otherwise the notification key must
             * hold JSON, e.g. an object with message Hi and no image_url gives message Hi and
             * imageUrl null.
             */
            fun parse(data: Bundle): PushData? {
                val messageString: String? = data.getString("message")

                if (messageString != null) {
                    return PushData(messageString, null)
                }

                val jsonString = data.getString("notification")

                if (jsonString.isNullOrBlank()) {
                    return null
                }

                return runCatching {
                    val json = JSONObject(jsonString)
                    // A missing message throws, which is logged and turns the whole result into
                    // null.
                    val message = json.getString("message")
                    // An absent image_url yields null, which later selects the text style.
                    val imageUrl = json.optString("image_url", null)
                    PushData(message, imageUrl)
                }.onFailure { e ->
                    TvLogger.logErrorFormatted(e)
                }.getOrNull()
            }
        }
    }
}

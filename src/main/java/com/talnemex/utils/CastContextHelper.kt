/*
 * Wraps Cast framework calls so that any exception is logged and swallowed instead of reaching the
 * caller.
 */
package com.talnemex.utils

import android.content.Context
import android.view.Menu
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.talnemex.app.TvApplication

object CastContextHelper {
    @JvmOverloads
    fun getCastContext(context: Context = TvApplication.instance): CastContext? {
        return try {
            CastContext.getSharedInstance(context)
        } catch (e: Exception) {
            TvLogger.logErrorThrowable(this, e)
            null
        }
    }

    @JvmOverloads
    fun addMediaRouteMenu(context: Context = TvApplication.instance, menu: Menu, menuItemId: Int) {
        try {
            CastButtonFactory.setUpMediaRouteButton(context, menu, menuItemId)
        } catch (e: Exception) {
            TvLogger.logErrorThrowable(this, e)
        }
    }

}

/*
 * Wires the main screen's search UI into the activity that hosts it. On creation it asks for the
 * window to be laid out edge to edge, then builds a SearchWidgetView from the activity's search
 * layout, search view and result list. Activity results are passed through to that widget.
 */
package com.talnemex.smartphone.screens.main

import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.view.SearchWidgetView
import com.talnemex.widgets.MaterialSearchView

class SearchScreenView(private val activity: FragmentActivity, override val router: Router) : MvpView<Any>(), MainScreenView {
    init {
        // On API 19 and above, the content is laid out as if the status bar were hidden, so it can
        // draw behind it; lower versions keep the default layout.
        if (Build.VERSION.SDK_INT >= 19) {
            activity.window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    /**
     * The views are looked up on the activity itself, so its layout must already be set when this
     * object is built, or the lookups find nothing.
     */
    override val searchWidget = SearchWidgetView(
            activity,
            activity.findViewById<LinearLayout>(ViewIds.searchLayout),
            activity.findViewById<MaterialSearchView>(ViewIds.searchView),
            activity.findViewById<RecyclerView>(ViewIds.searchResult),
            router
    )

    /**
     * Forwards the result unchanged so the search widget can handle requests it started itself.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
            searchWidget.onActivityResult(requestCode, resultCode, data)
}

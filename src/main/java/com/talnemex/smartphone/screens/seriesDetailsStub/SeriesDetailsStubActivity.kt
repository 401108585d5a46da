/*
 * The activity builds the presenter from its extras and a view over the content stub layout. The
 * presenter requests the series details, keeps them and hands them to the view. Because the result
 * is cached in the presenter, a view attached again shows it at once instead of requesting it
 * anew.
 */
package com.talnemex.smartphone.screens.seriesDetailsStub

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import app.ui.activity.finishSafe
import app.ui.view.inflateChild as inflate
import com.talnemex.api.Api
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.inflation.ActivityHost
import com.talnemex.mvp.inflation.ViewInflater
import com.talnemex.mvp.tasks.toTask
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.activity.MvpActivity
import com.talnemex.v3.holders.VodDetailsHeaderHolder
import com.talnemex.v3.items.BaseVodInfo
import com.talnemex.v3.items.PurchaseItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.viewholders.VodInfoBinder
import com.talnemex.widgets.BaseImageView

/**
 * Page SERIAL_DETAILS_STUB (RouterImpl opens it instead of SERIAL_DETAILS when content stubs are
 * on): the series' preview, header and info, like MovieDetailsStubActivity. The series comes from
 * the "id" extra (showContentDetails) or from the "episode_id" extra (showSeriesDetailsByEpisodeId).
 * Series have no favorites manager, so the header shows no bookmark button.
 */
class SeriesDetailsStubActivity : MvpActivity<SeriesDetailsStubPresenter, SeriesDetailsStubView>() {

    /**
     * Either extra may be absent, so both are passed on as nullable strings.
     */
    override fun createPresenter() =
        SeriesDetailsStubPresenter(intent.getStringExtra("id"), intent.getStringExtra("episode_id"))

    override fun createView() = SeriesDetailsStubView(ActivityHost(this), RouterImpl(this), this)
}

class SeriesDetailsStubPresenter(
    private val seriesId: String?,
    private val episodeId: String?
) : MvpPresenter<SeriesDetailsStubView>() {

    /**
     * Set only after a successful load; until then every attach starts a new request.
     */
    private var details: BaseVodInfo? = null

    override fun onViewAttached() {
        super.onViewAttached()
        details?.let { view?.showSeriesDetails(it) } ?: load()
    }

    private fun load() {
        // A series id wins when both extras are set. With neither, nothing is requested and the
        // page stays unfilled.
        val request = when {
            seriesId != null -> Api().getSeriesDetails(seriesId)
            episodeId != null -> Api().getEpisodeSeriesDetails(episodeId)
            else -> return
        }
        // The response is turned into a BaseVodInfo before it is stored and shown, so the view
        // deals only with that type.
        addTask(request.map { BaseVodInfo.fromSeriesDetails(it) }.toTask(onSuccess = {
            details = it
            view?.showSeriesDetails(it)
        }))
    }
}

class SeriesDetailsStubView(
    inflater: ViewInflater,
    private val router: Router,
    private val activity: Activity
) : MvpView<Any>() {
    private val rootView: View = inflater.inflate(LayoutIds.screen_content_stub)

    private val previewImage: BaseImageView = rootView.findViewById(ViewIds.preview)
    private val toolbar: Toolbar = rootView.findViewById(ViewIds.toolbarNoActionBar)
    private val headerHolder = VodDetailsHeaderHolder(
        rootView.findViewById<LinearLayout>(ViewIds.infoContainer).inflate(LayoutIds.item_vod_details_header)
    )
    /**
     * Trailer clicks in the footer open the trailer player through the router.
     */
    private val footerHolder = VodInfoBinder(
        rootView.findViewById<LinearLayout>(ViewIds.infoContainer).inflate(LayoutIds.item_movie_details_footer),
        onTrailerClick = { router.showTrailerPlayer(it) }
    )

    init {
        // The toolbar's navigation icon closes the page.
        toolbar.setNavigationOnClickListener { activity.finishSafe() }
    }

    fun showSeriesDetails(info: BaseVodInfo) {
        previewImage.setImageSource(info.preview)
        toolbar.title = info.name
        headerHolder.bind(info)
        footerHolder.bind(info, PurchaseItem.Empty)
    }
}

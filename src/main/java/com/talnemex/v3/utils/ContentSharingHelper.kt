/*
 * Builds share texts for content. Each public function makes the web link for an id or slug. It
 * then fills a type-specific string template with the content name, the short app name and that
 * link, in that positional order.
 */
package com.talnemex.v3.utils

import app.common.resources.R
import com.talnemex.app.TvApplication
import com.talnemex.utils.WebContentLink

object ContentSharingHelper {
    /**
     * Fetched lazily from the application instance, so resources are first read on the first share
     * call rather than when the object loads.
     */
    private val resources by lazy { TvApplication.instance.resources }

    /**
     * Resolved once on first use and reused for every share text.
     */
    private val serviceName: String by lazy { resources.getString(R.string.app_name_short) }

    private fun formatShareText(res: Int, name: String, link: String): String =
        resources.getString(res, name, serviceName, link)

    fun getMatchShareText(id: String, name: String) =
        formatShareText(R.string.share_template_match, name, WebContentLink.matchLink(id))

    fun getNewsShareText(id: String, name: String) =
        formatShareText(R.string.share_template_news, name, WebContentLink.newsLink(id))

    fun getMovieShareText(slug: String, name: String) =
        formatShareText(R.string.share_template_movie, name, WebContentLink.movieLink(slug))

    fun getSeriesShareText(slug: String, name: String) =
        formatShareText(R.string.share_template_series, name, WebContentLink.seriesLink(slug))

    fun getAudioShowShareText(slug: String, name: String) =
        formatShareText(
            R.string.share_template_audioshow,
            name,
            WebContentLink.audioShowLink(slug)
        )

    fun getChannelShareText(slug: String, name: String) =
        formatShareText(R.string.share_template_channel, name, WebContentLink.channelLink(slug))
}

package com.talnemex.smartphone.features.chromecast

import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.dynamite.DynamiteModule
import com.talnemex.test.AppTest
import com.talnemex.utils.CastMediaInfoFactory
import com.talnemex.v3.entities.stream.StreamLoader
import com.talnemex.v3.items.PlayableContent
import com.talnemex.v3.items.StreamItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ChromecastTest : AppTest() {
    /** What ChromecastPlayer.castStream hands to the receiver: the cast stream of the chosen movie and its identity. */
    @Test
    fun mediaInfoOfChosenMovie() {
        val movie = PlayableContent("m-long-road", "the-long-road", PlayableContent.Type.MOVIE, emptyList(), title = "The Long Road")
        var stream: StreamItem? = null
        StreamLoader().loadByContentNoCache(movie, true).subscribe({ stream = it }, { throw it })
        waitUntil { stream != null }
        val info = CastMediaInfoFactory.toMediaInfo(movie, stream!!)!!
        assertEquals(server.baseUrl() + "/media/movies/m-long-road/index.m3u8", info.contentId)
        assertEquals(MediaInfo.STREAM_TYPE_BUFFERED, info.streamType)
        assertEquals("movie", CastMediaInfoFactory.getContentType(info))
        assertEquals("m-long-road", CastMediaInfoFactory.getContentId(info))
    }

    /**
     * The cast framework takes the options that the manifest names (CastOptionsProvider) and builds them; here it then
     * stops where it loads its own implementation from Google Play services, which this host lacks (README).
     */
    @Test
    fun frameworkTakesTheAppsOptions() {
        val error = runCatching { CastContext.getSharedInstance(app) }.exceptionOrNull()
        assertTrue("$error", error?.cause is DynamiteModule.LoadingException)
    }
}

package com.talnemex.eventbasedplayer

import android.media.MediaMetadata
import android.media.session.MediaSession
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.main.MainScreenAppTest
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

class MediaSessionWrapperTest : MainScreenAppTest() {

    /** A channel tapped on the home page names itself on the player's media session (lock screen, headset, other apps). */
    @Test
    @Config(shadows = [MetadataKeepingMediaSession::class])
    fun playedChannelTitlesTheMediaSession() {
        MetadataKeepingMediaSession.metadata.clear()
        val activity = startMainScreen()
        click(activity.findViewById(R.id.page_container), "First Channel")
        waitUntil { MetadataKeepingMediaSession.metadata.any { it?.getString(MediaMetadata.METADATA_KEY_TITLE) == "First Channel" } }
    }
}

/** The system's media session: Robolectric's hands the metadata to no media service; this one keeps what the app sets. */
@Implements(MediaSession::class)
class MetadataKeepingMediaSession {
    @Implementation
    fun setMetadata(metadata: MediaMetadata?) {
        Companion.metadata += metadata
    }

    companion object {
        val metadata = mutableListOf<MediaMetadata?>()
    }
}

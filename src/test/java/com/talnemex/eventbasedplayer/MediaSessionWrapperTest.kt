package com.talnemex.eventbasedplayer

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.main.MainScreenActivity
import com.talnemex.smartphone.screens.main.MainScreenAppTest
import com.talnemex.smartphone.screens.player.online.OnlinePlayerScreenPresenter
import org.junit.Test

class MediaSessionWrapperTest : MainScreenAppTest() {

    /** A channel tapped on the home page names itself on the player's media session (lock screen, headset, other apps). */
    @Test
    fun playedChannelTitlesTheMediaSession() {
        val activity = startMainScreen()
        click(activity.findViewById(R.id.page_container), "First Channel")
        waitUntil { metadata(activity)?.getString(MediaMetadataCompat.METADATA_KEY_TITLE) == "First Channel" }
    }

    /**
     * What the main screen's player set on its media session. Robolectric's system media session hands it to no
     * media service (its controllers read nothing back), so it is read where the session keeps it.
     */
    private fun metadata(activity: MainScreenActivity): MediaMetadataCompat? {
        val mvp = MainScreenActivity::class.java.getDeclaredField("playerMvp").apply { isAccessible = true }.get(activity) as MvpLifecycle<*, *>
        val wrapper = (mvp.presenter as? OnlinePlayerScreenPresenter)?.playerController?.videoState ?: return null
        val session = MediaSessionWrapper::class.java.getDeclaredField("mediaSession").apply { isAccessible = true }.get(wrapper) ?: return null
        val impl = MediaSessionCompat::class.java.getDeclaredField("mImpl").apply { isAccessible = true }.get(session)
        val field = generateSequence<Class<*>>(impl.javaClass) { it.superclass }.firstNotNullOf { c -> c.declaredFields.firstOrNull { it.name == "mMetadata" } }
        return field.apply { isAccessible = true }.get(impl) as MediaMetadataCompat?
    }
}

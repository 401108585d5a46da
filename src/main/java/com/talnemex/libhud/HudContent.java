package com.talnemex.libhud;

import android.os.Bundle;

import com.talnemex.libmediaplayercommon.base.player.MediaSource;

import rx.Single;

/**
 * An item the HUD can switch to from its media session queue. The stream is fetched only when the
 * item is picked.
 */
public interface HudContent {

    String getId();

    MediaInfo2 getMediaInfo();

    Bundle getExtras();

    Single<MediaSource> getStreamSource();
}

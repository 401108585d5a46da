/*
 * Exposes playable content info, which implementers may leave null.
 */
package com.talnemex.v3.items

interface PlayableContentProvider {
    val playableContentInfo: PlayableContentInfo?
}

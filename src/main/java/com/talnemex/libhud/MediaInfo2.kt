package com.talnemex.libhud

/**
 * What the HUD shows about a stream: texts, image url (caption), a type number and the start
 * position and duration in ms.
 */
class MediaInfo2(val uri: String?) {
    var title: String? = null
    var subtitle: String? = null
    var artist: String? = null
    var caption: String? = null
    var type: Int = 0
    var position: Long? = null
    var duration: Long? = null
}

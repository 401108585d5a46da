/*
 * Holds an optional profile switch code, null when the response has none.
 */
package com.talnemex.data

class ProfileMetadata(
    val profileSwitchCode: String?
)

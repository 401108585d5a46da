/*
 * Passes a tapped program event's info to showEventDetailsOrPlay on the router of the creator's
 * registrar.
 */
package com.talnemex.utils

import com.talnemex.v3.items.ProgramEventItem

class ContentSegmentItemClick(
        creator: ContentSegmentCreator
) {
    private val creator = creator
    fun onContentClick(it: ProgramEventItem) {
            creator.registrar.router.showEventDetailsOrPlay(it.info)
        }
    }

/*
 * Binds the shared voting logic to audioshows content as one instance.
 */
package com.talnemex.v3.entities

import com.talnemex.v3.items.ContentType

object AudioshowsVotesManager : VotesManager(ContentType.AUDIOSHOWS)

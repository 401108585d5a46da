/*
 * Votes manager bound to the series content type.
 */
package com.talnemex.v3.entities

import com.talnemex.v3.items.ContentType

object SeriesVotesManager : VotesManager(ContentType.SERIES)

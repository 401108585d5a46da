package com.talnemex.v3.dto

/**
 * A collection item chosen by its "object": competition_match or competition_highlight.
 */
sealed class MatchOrHighlightDto {
    class Match(val item: MatchDto) : MatchOrHighlightDto()

    class Highlight(val item: MatchHighlightDto) : MatchOrHighlightDto()
}

/*
 * Wraps the text of a single search suggestion, which may be null.
 */
package com.talnemex.v3.dto

class SearchSuggestionDto(
    val value: String?
)

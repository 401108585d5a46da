/*
 * One competitor's optional score, keyed by competitor_id as in the JSON.
 */
package com.talnemex.v3.dto

class MatchResultDto(
    val competitor_id: String,
    val score: Int?
)

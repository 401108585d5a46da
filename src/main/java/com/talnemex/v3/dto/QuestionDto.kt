/*
 * Holds one question with its answer, plus an optional section and a list of platforms.
 */
package com.talnemex.v3.dto

class QuestionDto(
    val id: String,
    val question: String,
    val answer: String,
    val section: String?,
    val platforms: List<String>?
)

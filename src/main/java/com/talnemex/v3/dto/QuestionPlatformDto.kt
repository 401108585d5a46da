/*
 * A platform with an id and a name.
 */
package com.talnemex.v3.dto

class QuestionPlatformDto(
    val id: String,
    val name: String
)

/*
 * Names a stadium and its city; either one may be null.
 */
package com.talnemex.v3.dto

class StadiumDto(
    val title: String?,
    val city: String?
)

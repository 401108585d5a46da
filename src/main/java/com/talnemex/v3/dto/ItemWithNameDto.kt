/*
 * Id plus optional name, as for genres, countries and languages.
 */
package com.talnemex.v3.dto

class ItemWithNameDto(
    val id: String,
    val name: String?
)

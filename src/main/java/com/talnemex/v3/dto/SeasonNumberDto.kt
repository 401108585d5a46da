/*
 * Wraps only a season number; equal numbers give equal instances.
 */
package com.talnemex.v3.dto

data class SeasonNumberDto(
    val number: Int
)

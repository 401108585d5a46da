/*
 * Pairs a resource reference with whether access to it is allowed.
 */
package com.talnemex.v3.dto

class AccessDto(
        val allowed: Boolean,
        val resource: ItemWithId
)

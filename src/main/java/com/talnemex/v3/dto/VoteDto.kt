/*
 * Holds a single optional vote action string, which is null when absent.
 */
package com.talnemex.v3.dto

class VoteDto(val action: String?)

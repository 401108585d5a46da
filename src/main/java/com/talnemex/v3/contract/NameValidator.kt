/*
 * Declares a single check that tells whether a name string is valid.
 */
package com.talnemex.v3.contract

interface NameValidator {
    fun isValid(value: String): Boolean
}

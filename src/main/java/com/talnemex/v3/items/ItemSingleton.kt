/*
 * Declares a single object with no members or state.
 */
package com.talnemex.v3.items

object ItemSingleton

/*
 * Singleton marker with no state; every reference points to the same instance.
 */
package com.talnemex.v3.items

object EmptyHolder

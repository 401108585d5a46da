package com.talnemex.v3.items

/**
 * value may be null even when isPresent is true, so check isPresent.
 */
class FlaggedValue2<T>(val isPresent: Boolean, val value: T? = null)

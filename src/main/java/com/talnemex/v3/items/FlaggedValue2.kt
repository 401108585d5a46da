package com.talnemex.v3.items

/**
 * value may be null even when present is true, so check present.
 */
class FlaggedValue2<T>(val present: Boolean, val value: T? = null)

/*
 * Wraps a list of serializable items in one serializable data class.
 */
package com.talnemex.v3.navigation

import java.io.Serializable

data class ListWrapper<T : Serializable>(val items: List<T>) : Serializable

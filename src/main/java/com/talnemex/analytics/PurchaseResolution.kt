/*
 * Lists purchase video resolutions; toString gives the value, so HD_4K prints "4k".
 */
package com.talnemex.analytics

import java.io.Serializable

enum class PurchaseResolution(val value: String) : Serializable {
    LOW("low"),
    SD("sd"),
    HD("hd"),
    FULL_HD("full hd"),
    ULTRA_HD("ultra hd"),
    HD_4K("4k");

    override fun toString() = value
}

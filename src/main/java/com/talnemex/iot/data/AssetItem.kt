/*
 * Kinds of asset paths, each tagged with a type; only ICON exists.
 */
package com.talnemex.iot.data

data class AssetItem(
    var type: Type,
    var path: String
) {
    enum class Type {
        ICON;

        companion object
    }
}

/*
 * Holds a catalogue item parsed by Gson, with the object key stored as type, and works out which
 * external package applies on the current device. externalPackageId reads the leanback flag from
 * the application resources on every access, so TvApplication.instance must be available before
 * the property is read.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName
import app.res.config.BooleanResources
import com.talnemex.app.TvApplication

class ShortVodDto(
    val id: String,
    val slug: String,
    val name: String,
    @SerializedName("object")
    val type: String,
    @SerializedName("release_date")
    val releaseDate: String?,
    val genres: List<ItemWithNameDto>,
    val images: List<ImageDto>,
    val markers: List<String>?,
    @SerializedName("external_catalog")
    val catalog: ExternalCatalogDto?,
    val studios: List<ItemWithImagesDto>,
    @SerializedName("external_deeplink")
    val deeplink: String?
) {
    // Leanback (TV) devices use the TV package, others the smartphone one
    val externalPackageId: String?
        get() {
            // Yields null when catalog or its packageInfo is null, and in that case the resource
            // flag is never read.
            return catalog?.packageInfo?.let {
                if (TvApplication.instance.resources.getBoolean(BooleanResources.is_leanback)) {
                    it.tvPackageId
                } else {
                    it.smartphonePackageId
                }
            }
        }
}

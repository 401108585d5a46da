/*
 * External catalog name, images and package ids: android_tv becomes tvPackageId and android
 * becomes smartphonePackageId.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class ExternalCatalogDto(
    val name: String?,
    val images: List<ImageDto>?,
    @SerializedName("platforms_package_id")
    val packageInfo: PackageInfoDto?
) {
    class PackageInfoDto(
        @SerializedName("android_tv")
        val tvPackageId: String?,
        @SerializedName("android")
        val smartphonePackageId: String?
    )
}

/*
 * Wraps a list of image variants, each with a URL template and an original size, and turns a
 * requested view size into a concrete URL. Companion factories filter ImageDto lists by type, drop
 * entries that lack a field, and build the instance. Sized lookups go through findClosestImage,
 * which picks the variant whose aspect ratio is nearest the request and stores that choice in
 * currentImageIndex. buildUrlInternal then fills the {crop}, {height} and {width} placeholders.
 * Live previews widen the requested width and report a nonzero refresh rate.
 */
package com.talnemex.v3.items

import android.widget.ImageView
import com.talnemex.v3.dto.ImageDto
import com.talnemex.widgets.Image2
import java.io.Serializable
import kotlin.math.abs
import kotlin.math.max

class Image(
    private val images: List<InternalImage>,
    private val isLivePreview: Boolean,
) : Image2, Serializable {

    /**
     * This is mutable state shared between lookups. It is left out of equals and hashCode, so two
     * equal instances may point at different variants.
     */
    private var currentImageIndex: Int = 0

    private val currentImage: InternalImage get() = images[currentImageIndex]

    /**
     * Unsized variants (0x0) score Float.MAX_VALUE, so any sized variant beats them. For example,
     * ratio 1.5 against 1920x1080 gives |1.5 - 1.778| ≈ 0.278.
     */
    private fun aspectRatioDiffFromMeasured(index: Int, ratio: Float): Float {
        val image = images[index]
        return if (image.originalHeight > 0 && image.originalWidth > 0)
            abs(ratio - image.originalWidth / image.originalHeight.toFloat())
        else
            Float.MAX_VALUE
    }

    /**
     * The width goes through maxWidthForLiveStream before substitution, while the height is used
     * as given. A CENTER_CROP scale puts "c" in the crop slot; any other scale, including null,
     * empties it.
     */
    private fun buildUrlInternal(image: InternalImage, width: Int, height: Int, scale: ImageView.ScaleType?): String {
        val internalWidth = maxWidthForLiveStream(width, height)
        val cropValue = if (scale == ImageView.ScaleType.CENTER_CROP) "c" else ""
        return image.url
            .replace(cropRegex, cropValue)
            .replace(heightRegex, height.toString())
            .replace(widthRegex, internalWidth.toString())
    }

    /**
     * Returns null only when the list is empty. A zero height skips the ratio math and returns
     * whichever variant was chosen last.
     */
    private fun findClosestImage(width: Float, height: Float): InternalImage? {
        return if (images.isEmpty()) {
            null
        } else if (height == 0f) {
            currentImage
        } else {
            val ratio = width / height
            // The search starts from the current variant and uses a strict <. So ties keep the
            // previous choice, and so does a list where no variant is sized.
            var minRatioDiff = aspectRatioDiffFromMeasured(currentImageIndex, ratio)

            for (imageIndex in images.indices) {
                val newRatioDiff = aspectRatioDiffFromMeasured(imageIndex, ratio)
                if (newRatioDiff < minRatioDiff) {
                    currentImageIndex = imageIndex
                    minRatioDiff = newRatioDiff
                }
            }

            currentImage
        }
    }

    /**
     * For live previews the width is raised to at least 1.9 times the height, so 100x200 becomes
     * 380 wide. Other images keep the requested width.
     */
    private fun maxWidthForLiveStream(width: Int, height: Int): Int =
        if (isLivePreview) max(width, (height * 1.9f).toInt()) else width

    /**
     * Uses the first sized variant at its own original size, with no crop. Returns null when every
     * variant is unsized.
     */
    override fun getImageUrl(): String? = images
        .firstOrNull { it.originalWidth > 0 && it.originalHeight > 0 }
        ?.let { buildUrlInternal(it, it.originalWidth, it.originalHeight, null) }

    override fun getRefreshRate() = if (isLivePreview) 10 else 0

    /**
     * Updates currentImageIndex as a side effect before building the URL.
     */
    override fun getImageUrl(width: Int, height: Int, scale: ImageView.ScaleType?): String? =
        findClosestImage(width.toFloat(), height.toFloat())?.let { buildUrlInternal(it, width, height, scale) }

    /**
     * Works like the three-argument overload but never requests a crop.
     */
    fun getSizedUrl(width: Int, height: Int): String? =
        findClosestImage(width.toFloat(), height.toFloat())?.let { buildUrlInternal(it, width, height, null) }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Image) return false

        return images == other.images && isLivePreview == other.isLivePreview
    }

    override fun hashCode(): Int {
        var result = images.hashCode()
        result = 31 * result + if (isLivePreview) 1 else 0
        return result
    }

    override fun toString() = "Image(images=$images, isLivePreview=$isLivePreview)"

    class InternalImage(
        private val type: String,
        val url: String,
        val originalWidth: Int,
        val originalHeight: Int
    ) : Serializable {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is InternalImage) return false

            return type == other.type &&
                    url == other.url &&
                    originalWidth == other.originalWidth &&
                    originalHeight == other.originalHeight
        }

        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + url.hashCode()
            result = 31 * result + originalWidth
            result = 31 * result + originalHeight
            return result
        }

        override fun toString() = "InternalImage(type=$type, url=$url, originalWidth=$originalWidth, " +
                "originalHeight=$originalHeight)"
    }

    companion object {
        private val posterTypes = setOf("poster", "banner_small")
        private val bannerTypes = setOf("banner", "banner_wide", "promo_banner")
        private val previewTypes = setOf("preview", "card_preview", "header_preview")
        private val iconTypes = setOf("icon", "icon_android")
        private val logoTypes = setOf("logo")
        private val headerTypes = setOf("header")
        private val coverTypes = setOf("cover")

        /**
         * Keeps every image type. A null or empty list yields null.
         */
        fun fromDtos(images: List<ImageDto>?): Image? =
            images?.let { buildImage(it, isLivePreview = false) }

        /**
         * Each typed factory keeps only DTOs whose type is in its set. If none match, the filtered
         * list is empty and the result is null.
         */
        fun createIcon(images: List<ImageDto>?): Image? =
            buildImage(filterByTypes(images, iconTypes), isLivePreview = false)

        fun createLogo(images: List<ImageDto>?): Image? =
            buildImage(filterByTypes(images, logoTypes), isLivePreview = false)

        fun createPreview(images: List<ImageDto>?): Image? =
            buildImage(filterByTypes(images, previewTypes), isLivePreview = false)

        fun createPoster(images: List<ImageDto>?): Image? =
            buildImage(filterByTypes(images, posterTypes), isLivePreview = false)

        fun createHeader(images: List<ImageDto>?): Image? =
            buildImage(filterByTypes(images, headerTypes), isLivePreview = false)

        fun createBanner(images: List<ImageDto>?): Image? =
            buildImage(filterByTypes(images, bannerTypes), isLivePreview = false)

        fun createCover(images: List<ImageDto>?): Image? =
            buildImage(filterByTypes(images, coverTypes), isLivePreview = false)

        /**
         * This is the only factory that marks the image as a live preview.
         */
        fun createFromDto(image: ImageDto?): Image? =
            if (image != null) buildImage(listOf(image), isLivePreview = true) else null

        /**
         * Null or empty input yields null. A non-empty list whose entries all lack a field still
         * yields an Image, but with no variants, and its URL getters then return null.
         */
        private fun buildImage(images: List<ImageDto>?, isLivePreview: Boolean): Image? =
            if (images?.isNotEmpty() == true)
                images.mapNotNull { it.toInternalImage() }.let { Image(it, isLivePreview) }
            else null

        private fun filterByTypes(images: List<ImageDto>?, allowedTypes: Set<String>): List<ImageDto>? =
            images?.filter { it.type in allowedTypes }

        private val widthRegex = """\{width\}""".toRegex()
        private val heightRegex = """\{height\}""".toRegex()
        private val cropRegex = """\{crop\}""".toRegex()

        /**
         * A DTO missing its width, height, type or url becomes null here, and the mapNotNull in
         * buildImage drops it.
         */
        private fun ImageDto.toInternalImage(): InternalImage? {
            val w = this.width
            val h = this.height
            val t = this.type
            val u = this.url
            return if (w != null && h != null && t != null && u != null) {
                // 300x300 previews are kept without a size
                if (t.isSquarePreview(w, h)) {
                    createUnsized(t, u)
                } else {
                    InternalImage(t, u, w, h)
                }
            } else {
                null
            }
        }

        private fun createUnsized(type: String, url: String): InternalImage = InternalImage(type, url, 0, 0)

        /**
         * Only the exact type "preview" matches, so "card_preview" and "header_preview" at 300x300
         * keep their size.
         */
        private fun String.isSquarePreview(w: Int, h: Int): Boolean = this == "preview" && w == 300 && h == 300
    }
}

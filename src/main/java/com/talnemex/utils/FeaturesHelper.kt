/*
 * Builds the list of features the user has not yet seen. Each entry of the available_features
 * typed array points to another typed array, laid out per InfoIndices, which becomes a
 * FeatureInfo. Names already stored in preferences are filtered out. saveSeenFeatures records the
 * shown names.
 */
package com.talnemex.utils

import android.content.res.Resources
import android.content.res.TypedArray
import app.res.config.IntegerResources
import com.talnemex.app.TvApplication
import com.talnemex.libcommonutils.PreferencesUtils
import java.io.Serializable

class FeaturesHelper {

    /**
     * The array's resource entry name becomes the feature key. Any exception is logged and
     * reported, and the result is null. One case is an empty title slot, where getResourceId falls
     * back to 0 and getString then fails. The array is recycled either way.
     */
    private fun loadFeature(featureResId: Int): FeatureInfo? {
        var featureInfo: FeatureInfo? = null
        var typedArray: TypedArray? = null
        try {
            typedArray = resources.obtainTypedArray(featureResId)
            val featureName = resources.getResourceEntryName(featureResId)
            val title = resources.getString(typedArray.getResourceId(InfoIndices.INFO_INDEX_TITLE, 0))
            val description = resources.getString(typedArray.getResourceId(InfoIndices.INFO_INDEX_DESCRIPTION, 0))
            val imageRes = typedArray.getResourceId(InfoIndices.INFO_INDEX_IMAGE_RES, 0)
            val colorIndicator = typedArray.getResourceId(InfoIndices.INFO_INDEX_COLOR_INDICATOR, 0)
            featureInfo = FeatureInfo(featureName, title, description, imageRes, colorIndicator)
        } catch (e: Exception) {
            Log.error(e)
            ErrorReporter.reportWithClassName(this, e)
        } finally {
            typedArray?.recycle()
        }
        return featureInfo
    }

    private fun loadFeatures(): List<FeatureInfo> {
        val featuresArray = resources.obtainTypedArray(IntegerResources.available_features)
        val features = mutableListOf<FeatureInfo>()
        (0 until featuresArray.length()).forEach {
            val resourceId = featuresArray.getResourceId(it, 0)
            // Null results are dropped, so one bad entry does not stop the rest.
            loadFeature(resourceId)?.let(features::add)
        }
        val unseenFeatures: MutableList<FeatureInfo> = mutableListOf()
        features.forEach { feature ->
            if (feature.featureName !in seenFeatures) {
                unseenFeatures.add(feature)
            }
        }
        featuresArray.recycle()
        return unseenFeatures
    }

    private  fun loadSeenFeatures(): Set<String> {
        return PreferencesUtils.readStringList(PREF_NAME).orEmpty().toSet()
    }

    /**
     * This must stay declared above features, because initializers run in order and loadFeatures
     * reads this set, which would otherwise still be null.
     */
    private val seenFeatures = loadSeenFeatures()

    val features: List<FeatureInfo> = loadFeatures()

    private val resources: Resources
        get() {
            return TvApplication.instance.resources
        }

    fun hasFeatures(): Boolean = features.isNotEmpty()
    data class FeatureInfo(val featureName: String, val title: String, val description: String, val imageRes: Int, val colorIndicator: Int) : Serializable

    /**
     * Since features holds only unseen names, a FeaturesHelper built after this call filters all
     * of them out.
     */
    fun saveSeenFeatures() {
        val seen = seenFeatures.toList()
        val unseen = features.map { it.featureName }
        PreferencesUtils.writeStringList(PREF_NAME, seen + unseen)
    }

    private object InfoIndices {
        const val INFO_INDEX_TITLE = 0
        const val INFO_INDEX_DESCRIPTION = INFO_INDEX_TITLE + 1
        const val INFO_INDEX_IMAGE_RES = INFO_INDEX_DESCRIPTION + 1
        const val INFO_INDEX_COLOR_INDICATOR = INFO_INDEX_IMAGE_RES + 1
    }
    private companion object {
        private const val PREF_NAME = "seen_features_list"
    }
}

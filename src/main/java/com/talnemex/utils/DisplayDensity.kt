/*
 * Picks a target density from the display's pixel height. If the current configuration's density
 * differs, it returns a context whose configuration has that density and screen sizes rescaled to
 * match. Otherwise, or below API 17, the original context comes back unchanged.
 */
@file:JvmName("DisplayDensity")

package com.talnemex.utils

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.DisplayMetrics

private const val myTag = "TvDensityConverter"

/**
 * Берет текущий контекст и возвращает его обернутым в новый, если с Density используемого дисплея
 * что-то не так.
 */
fun applyTvDensity(context: Context): Context {
    var outContext = context

    // JELLY_BEAN_MR1 is API 17, the level createConfigurationContext needs. Older devices skip all
    // of this.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

        val dm_original = context.getResources().getDisplayMetrics()

        TvLogger.logDebugByTag(myTag, "density = " + dm_original.density)
        TvLogger.logDebugByTag(myTag, "densityDpi = " + dm_original.densityDpi)
        TvLogger.logDebugByTag(myTag, "heightPixels = " + dm_original.heightPixels)
        TvLogger.logDebugByTag(myTag, "scaledDensity = " + dm_original.scaledDensity)
        TvLogger.logDebugByTag(myTag, "widthPixels = " + dm_original.widthPixels)
        TvLogger.logDebugByTag(myTag, "xdpi = " + dm_original.xdpi)
        TvLogger.logDebugByTag(myTag, "ydpi = " + dm_original.ydpi)

        var targetDpi = 0

        // Исходя из вертикального разрешения экрана выбираем целевой density.
        val vertical_res = dm_original.heightPixels
        // Height up to 720 gives DENSITY_TV (213), up to 1080 gives XHIGH (320), and anything
        // taller or negative gives XXXHIGH (640). For example, a 1080-pixel-high panel targets
        // 320.
        if (vertical_res < 0) {
            targetDpi = DisplayMetrics.DENSITY_XXXHIGH
        } else if (vertical_res <= 720) {
            targetDpi = DisplayMetrics.DENSITY_TV
        } else if (vertical_res <= 1080) {
            targetDpi = DisplayMetrics.DENSITY_XHIGH
        } else {
            targetDpi = DisplayMetrics.DENSITY_XXXHIGH
        }

        // Корректируем и создаем конфигурацию.
        val configuration = context.getResources().getConfiguration()
        if (configuration.densityDpi != targetDpi) {
            TvLogger.logDebugByTag(
                    myTag, "Applying target density=" + targetDpi
                    + " was " + configuration.densityDpi
            )

            // Only the fields set on this fresh Configuration override the context's current
            // configuration.
            val newConfig = Configuration()
            newConfig.densityDpi = targetDpi
            // Multiplying before dividing keeps integer precision. For example, a width of 960dp
            // at 320dpi retargeted to 213 gives 960*213/320 = 639dp.
            newConfig.screenWidthDp = configuration.screenWidthDp * targetDpi / configuration.densityDpi
            newConfig.screenHeightDp = configuration.screenHeightDp * targetDpi / configuration.densityDpi
            // Set to the smaller of the rescaled width and height, so resource qualifiers see
            // values consistent with the new density.
            newConfig.smallestScreenWidthDp = if (newConfig.screenHeightDp < newConfig.screenWidthDp)
                newConfig.screenHeightDp else newConfig.screenWidthDp

            outContext = context.createConfigurationContext(newConfig)
        }
    }

    return outContext
}

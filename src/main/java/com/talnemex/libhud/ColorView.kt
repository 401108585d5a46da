package com.talnemex.libhud

import android.content.Context
import android.view.View

/**
 * A plain view filled with one color, used as the HUD's shade.
 */
class ColorView(context: Context, color: Int) : View(context) {
    init {
        setBackgroundColor(color)
    }
}

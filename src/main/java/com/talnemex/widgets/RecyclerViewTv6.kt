package com.talnemex.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The list used by the app's data-binding list screens.
 */
class RecyclerViewTv6(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs)

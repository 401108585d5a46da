package com.talnemex.v3.view

import android.app.Activity

/**
 * ViewContext, which based on Activity.
 */
class ActivityViewContext(override val activity: Activity) : ViewContext

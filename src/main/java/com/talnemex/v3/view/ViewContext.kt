package com.talnemex.v3.view

import android.app.Activity

/**
 * View-specific context, such as the Activity the view belongs to.
 */
interface ViewContext {
    /**
     * Views reach their hosting Activity through this, for example to build dialogs.
     */
    val activity: Activity
}

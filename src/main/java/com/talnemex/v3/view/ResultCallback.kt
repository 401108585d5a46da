/*
 * Callback that receives one result of any type.
 */
package com.talnemex.v3.view

import app.recycler.BaseCallback

interface ResultCallback : BaseCallback {
    fun onResult(result: Any)
}

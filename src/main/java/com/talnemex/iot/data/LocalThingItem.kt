/*
 * Bundles an optional thing, device and model, and exposes only the model.
 */
package com.talnemex.iot.data

import com.talnemex.iot.IotBase

data class LocalThingItem(
    private var thing: Thing?,
    private var iotDevice: IotBase?,
    private var model: ThingModel?
) {
    fun getModel(): ThingModel? {
       return model
    }
}

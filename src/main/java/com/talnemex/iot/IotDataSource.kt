/*
 * Contract for supplying the current list of local devices as a state flow.
 */
package com.talnemex.iot

import com.talnemex.iot.data.LocalThingItem
import kotlinx.coroutines.flow.StateFlow

interface IotDataSource {
    fun getDevices(): StateFlow<List<LocalThingItem>>
}

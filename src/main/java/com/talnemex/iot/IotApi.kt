/*
 * Exposes IoT device availability and user updates through singletons whose implementations are
 * nullable. When no data source is set, the device list is empty. When no user API is set, user
 * updates do nothing.
 */
package com.talnemex.iot

import com.talnemex.iot.data.IotUserItem
import com.talnemex.iot.data.LocalThingItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

object IotApi {

    /**
     * Emits true while any device reports a model, and emits again only when that answer changes.
     */
    fun observeIotAvailability(): Flow<Boolean> =
            IotAvailabilitySource
                    .getDevices()
                    .map { devices ->
                        devices.any { model ->
                            model.getModel() != null
                        }
                    }
                    .distinctUntilChanged()

    object User {
        private var userApi: IotUserApi? = null
        suspend fun updateUser(user: IotUserItem?) = userApi?.updateUser(user) ?: Unit
    }

    object IotAvailabilitySource {
        private var dataSource: IotDataSource? = null
        /**
         * The fallback is a fresh empty flow that never updates, so availability stays false.
         */
        fun getDevices(): StateFlow<List<LocalThingItem>> = dataSource?.getDevices() ?: MutableStateFlow(emptyList())
    }
}

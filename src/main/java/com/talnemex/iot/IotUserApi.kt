/*
 * Contract for a suspending update of the IoT user, where null is accepted.
 */
package com.talnemex.iot

import com.talnemex.iot.data.IotUserItem

interface IotUserApi {
    suspend fun updateUser(user: IotUserItem?)
}

/*
 * Unwraps a single-item response to its NoVpaidDevicesListDto; the call throws when the data field
 * is null.
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.v3.dto.NoVpaidDevicesListDto

object NoVpaidDevicesListExtractor : rx.functions.Func1<OneItemResponse<NoVpaidDevicesListDto>, NoVpaidDevicesListDto> {
    override fun call(response: OneItemResponse<NoVpaidDevicesListDto>) = response.data!!
}

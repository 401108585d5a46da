/*
 * Derives security settings from the DTO and a boolean resource that can force parental control
 * on.
 */
package com.talnemex.v3.items

import android.content.res.Resources
import app.res.config.BooleanResources
import com.talnemex.v3.dto.SecuritySettingsDto

data class SecuritySettings(
    val parentalControlEnabled: Boolean,
    val pinEnabled: Boolean,
    val parentalControlChangeSupported: Boolean
) {
    companion object {
        fun create(dto: SecuritySettingsDto, resources: Resources): SecuritySettings {
            // When the resource is true, parentalControlEnabled is true whatever the DTO says and
            // parentalControlChangeSupported is false. When it is false, the DTO value passes
            // through and changing it is supported.
            val parentalControlAlwaysOn = resources.getBoolean(BooleanResources.security_parental_control_always_on)
            return SecuritySettings(
                parentalControlEnabled = parentalControlAlwaysOn || dto.parentalControlEnabled,
                pinEnabled = dto.pinEnabled,
                parentalControlChangeSupported = !parentalControlAlwaysOn
            )
        }
    }
}

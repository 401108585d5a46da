/*
 * Builds a SecurityStatus from SecurityManager's settings and from whether FingerprintManager
 * holds an encoded PIN. Once both sources have emitted, it emits a new status each time either one
 * emits again.
 */
package com.talnemex.v3.interactors.security

import com.talnemex.mvp.usecase.SingleUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.v3.entities.SecurityManager
import com.talnemex.v3.items.SecuritySettings
import com.talnemex.v3.items.SecurityStatus
import com.talnemex.v3.utils.FingerprintManager
import rx.Observable
import rx.functions.Func2

class SecuritySettingsInteractor : SingleUseCase<SecurityStatus, UseCaseHelpers> {
    override fun execute(params: UseCaseHelpers) = Observable
            .combineLatest(SecurityManager.observeSettings(),
                    FingerprintManager.observeEncodedPin(),
                    SecuritySettingsCombiner.instance)

    /**
     * A null settings value sets every settings flag to false. Fingerprint availability is read
     * afresh on each combine rather than observed, so a change to it shows only when one of the
     * two sources emits.
     */
    private class SecuritySettingsCombiner : Func2<SecuritySettings?, Boolean, SecurityStatus> {
        override fun call(settings: SecuritySettings?, fingerprintEnabled: Boolean) = SecurityStatus(
                pinEnabled = settings?.pinEnabled ?: false,
                parentalControlEnabled = settings?.parentalControlEnabled ?: false,
                parentalControlChangeSupported = settings?.parentalControlChangeSupported ?: false,
                fingerprintAvailable = FingerprintManager.isFingerprintAvailable(),
                fingerprintEnabled = fingerprintEnabled
        )

        companion object {
            val instance = SecuritySettingsCombiner()
        }
    }
}

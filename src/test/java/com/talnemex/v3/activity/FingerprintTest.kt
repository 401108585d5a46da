/*
 * Checks that a fingerprint, once enabled with the PIN, can stand in for that PIN. Before each
 * test the device is made to look fingerprint-capable: DeviceKeyStore is installed, the permission
 * is granted, one finger is enrolled and the keyguard is secure. Each test's saved PIN is cleared
 * before and after it. The test enables the fingerprint from SecurityActivity, then toggles
 * parental control. That toggle asks for the PIN, and the test answers it with a failed finger and
 * then a recognised one.
 */
package com.talnemex.v3.activity

import android.Manifest
import android.app.KeyguardManager
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.preference.PreferenceManager
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.talnemex.features.pinCode.PinInputDialog
import com.talnemex.smartphone.R
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.v3.entities.PinValidityCache
import org.junit.After
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager

/** The device has an enrolled fingerprint sensor, a secure lock screen and its key store (DeviceKeyStore). */
class FingerprintTest : AuthTest() {
    /**
     * A getter, so the shadow is taken from the current app's FingerprintManager each time it is
     * used.
     */
    private val sensor get() = Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java))

    @Before
    fun deviceWithFingerprint() {
        // install empties the in-memory key pairs, so no key from an earlier test is found.
        DeviceKeyStore.install()
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        sensor.setIsHardwareDetected(true)
        sensor.setDefaultFingerprints(1)
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsKeyguardSecure(true)
        com.talnemex.v3.utils.FingerprintManager.clearPin()
    }

    @After
    fun removeKeyStore() {
        DeviceKeyStore.uninstall()
        com.talnemex.v3.utils.FingerprintManager.clearPin()
    }

    /** Enabled with the PIN, the fingerprint then stands for the PIN where it is asked: a rejected finger does not, a recognised one does. */
    @Test
    fun fingerprintUnlocks() {
        val user = userWithPin("1234")
        val security = launch<SecurityActivity>()
        // The fingerprint option appears and enables asynchronously, so the switch is clicked only
        // once both have happened.
        waitUntil { security.findViewById<View>(R.id.fingerprintLayout).isShown && security.findViewById<View>(R.id.fingerprintSwitch).isEnabled }
        security.findViewById<SwitchCompat>(R.id.fingerprintSwitch).performClick()
        val enable = follow(security, EnableFingerprintActivity::class.java)
        AuthTestSupport.pin(enable, "1234")
        waitUntil { enable.isFinishing }
        // The PIN must be stored in the default preferences under "encoded_pin", non-empty and
        // without the plain digits.
        val stored = PreferenceManager.getDefaultSharedPreferences(app).getString("encoded_pin", "")!!
        assertNotEquals("", stored)
        check("1234" !in stored)

        // The cached PIN check is dropped, so toggling parental control must ask for the PIN in
        // the dialog.
        PinValidityCache.invalidate()
        security.findViewById<SwitchCompat>(R.id.parentalControlSwitch).performClick()
        val dialog = { security.supportFragmentManager.findFragmentByTag("pinCodeValidatorDialog") as PinInputDialog? }
        waitUntil { dialog()?.pinCodeLayout != null }
        sensor.authenticationFails()
        // A rejected finger only shows the error text; the server's parental control stays off.
        waitUntil { app.getString(StringResourceIds.fingerprint_error) in shownTexts(dialog()!!.pinCodeLayout!!) }
        check(server.parentalControlOf(user) == false)
        sensor.authenticationSucceeds()
        // A recognised finger closes the dialog and turns parental control on at the server,
        // without the PIN being typed.
        waitUntil { dialog() == null && server.parentalControlOf(user) == true }
    }
}

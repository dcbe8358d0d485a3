package org.melvorix.pin_code.impl.presentation.settings

import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import org.melvorix.biometry.impl.presentation.fingerprint.FingerPrintDialog

private const val FINGERPRINT_CHECK_KEY = "FINGERPRINT_CHECK_KEY"

/**
 * Asks for a finger before fingerprint use is switched on: the switch stays off (its listener hears
 * "off", which changes nothing) and the fingerprint dialog's success reports [onPassed].
 */
internal fun Fragment.showFingerprintCheck(switch: CompoundButton, onPassed: () -> Unit) {
    switch.isChecked = false
    childFragmentManager.setFragmentResultListener(FINGERPRINT_CHECK_KEY, this) { _, result ->
        if (result.getBoolean(FINGERPRINT_CHECK_KEY)) onPassed()
    }
    FingerPrintDialog.show(childFragmentManager, FINGERPRINT_CHECK_KEY, FINGERPRINT_CHECK_KEY)
}

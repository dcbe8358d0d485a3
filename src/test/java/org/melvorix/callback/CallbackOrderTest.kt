package org.melvorix.callback

import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The callback container from the menu tab: a call ordered with its subject is confirmed. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class CallbackOrderTest {

    @Test
    fun aCallOrderedWithItsSubjectIsConfirmed() {
        val callback = openCallbackFromMenu()
        callback.orderCall("29123456", "Withdrawal")
        AppDriver.waitFor { findText(callback.requireActivity().window.decorView, "Call ordered").isNotEmpty() }
    }
}

/*
 * Builds RegistrationHeaderView on ThemedActivity.start() and checks the text of its first child.
 */
package org.melvorix.authorization.impl.registration.ui.registration.partners

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.ui_common.ThemedActivity
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegistrationHeaderViewTest {

    @Test
    fun showsThePartnerRegistrationHeader() {
        val header = RegistrationHeaderView(ThemedActivity.start())
        // The cast throws if the first child is not a TextView.
        assertEquals("Partner registration", (header.getChildAt(0) as TextView).text)
    }
}

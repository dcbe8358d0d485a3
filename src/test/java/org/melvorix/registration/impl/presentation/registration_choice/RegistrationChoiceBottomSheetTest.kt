/*
 * Opens registration without a chosen type and checks that it starts as full registration with 16
 * form rows. It then taps the toolbar to open the choice sheet and picks the second entry. Quick
 * registration is expected next, with 7 rows whose text fields are Country, Currency, Bonus and
 * Password in that order.
 */
package org.melvorix.registration.impl.presentation.registration_choice

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.authorization.AuthTestApp
import org.melvorix.authorization.AuthTestApp.Companion.app
import org.melvorix.authorization.AuthTestApp.Companion.screen
import org.melvorix.authorization.AuthTestApp.Companion.waitUntil
import org.melvorix.client1.R
import org.melvorix.registration.api.presentation.RegistrationScreen
import org.melvorix.uikit.components.textfield.TextField
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = AuthTestApp::class, qualifiers = "w400dp-h2000dp")
class RegistrationChoiceBottomSheetTest {

    @Test
    fun pickedWayToRegisterChangesTheForm() {
        val host = AuthTestApp.host()
        host.app.cicerone.router.navigateTo(RegistrationScreen())
        // A lambda, so each wait reads the current toolbar, or null before it exists.
        val toolbar = { host.findViewById<Toolbar?>(R.id.toolbar) }
        waitUntil { toolbar()?.subtitle == "Full registration" }
        val rows = host.findViewById<RecyclerView>(R.id.rvContent)
        waitUntil { rows.childCount == 16 }

        toolbar()!!.performClick()
        // firstOrNull keeps the result null until the sheet is added.
        val sheet = { host.screen!!.childFragmentManager.fragments.filterIsInstance<RegistrationChoiceBottomSheet>().firstOrNull() }
        waitUntil { sheet()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.childCount == 2 }
        sheet()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView).getChildAt(1).performClick()

        // Some of the 7 rows are not TextFields, so the hint list below skips them and names only
        // 4.
        waitUntil { toolbar()?.subtitle == "Quick registration" && rows.childCount == 7 }
        assertEquals(
            listOf("Country", "Currency", "Bonus", "Password"),
            (0 until rows.childCount).mapNotNull { (rows.getChildAt(it) as? TextField)?.textInputLayout?.hint?.toString() },
        )
    }
}

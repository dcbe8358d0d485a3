/*
 * Opens the brand info screen as a guest and checks its title and description. It then presses the
 * toolbar's back arrow and expects a true result under the back-button key as the screen goes
 * away.
 */
package org.melvorix.casino.brands

import androidx.appcompat.widget.Toolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.brands.presentation.fragments.BrandInfoFragment
import org.melvorix.casino.casino_core.navigation.BrandInfoScreen
import org.melvorix.casino.openFromMenu
import org.melvorix.client1.R
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BrandInfoFragmentTest {

    @Test
    fun backArrowTellsTheParentAndCloses() {
        val screen = openFromMenu<BrandInfoFragment>(BrandInfoScreen("Northern Reels", "Slots from the north"))
        assertTrue(findText(screen.requireView(), "Northern Reels").isNotEmpty())
        assertTrue(findText(screen.requireView(), "Slots from the north").isNotEmpty())

        var pressed: Boolean? = null
        // The listener sits on the parent fragment manager, which receives the screen's result,
        // and is bound to the activity's lifecycle. pressed stays null if no result arrives.
        screen.parentFragmentManager.setFragmentResultListener("PRESSED_INFO_BACK_BUTTON_KEY", screen.requireActivity()) { _, bundle ->
            pressed = bundle.getBoolean("PRESSED_INFO_BACK_BUTTON_KEY")
        }
        val toolbar = screen.requireView().findViewById<Toolbar>(R.id.toolbar)
        // Takes the first ImageButton among the toolbar's direct children as the back arrow.
        val up = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is android.widget.ImageButton }
        up.performClick()

        AppDriver.waitFor { screen.isRemoving || !screen.isAdded }
        // Fails on null, meaning no result arrived, as well as on false.
        assertEquals(true, pressed)
    }
}

/*
 * Drives the "My promo codes" tab of the promo codes screen for a new signed-in account. One test
 * seeds two codes, filters them with the "Used" chip and checks that Copy puts the remaining code
 * on the clipboard. The other test opens an account with no codes and expects the empty view in
 * place of the list. Both tests reach the tab through openSignedIn and listTab, then bind the list
 * fragment's view to read its recycler views.
 */
package org.melvorix.promo.impl.promocodes

import android.content.ClipboardManager
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import mo2.FragmentPromoCodesListBinding
import org.melvorix.promo.impl.promocodes.navigation.PromoCodesScreen
import org.melvorix.promo.impl.promocodes.presentation.PromoCodesFragment
import org.robolectric.RobolectricTestRunner

/** The promo codes screen (menu "Promo codes"), its "My promo codes" tab: chips narrow the codes, Copy copies one. */
@RunWith(RobolectricTestRunner::class)
class PromoCodeListTest {

    @Test
    fun aChipNarrowsTheCodesAndCopyCopiesOne() {
        // Codes are added in the prepare step, which runs before the token is set and the screen
        // opens. OLD5's "Used" status is what the chip below filters on.
        val (codes, _) = openSignedIn<PromoCodesFragment>(PromoCodesScreen()) {
            promoShop.addCode(it, "WELCOME10", "10 free spins", "Active")
            promoShop.addCode(it, "OLD5", "Free bet 5", "Used")
        }
        val list = codes.listTab()
        val binding = FragmentPromoCodesListBinding.bind(list.requireView())
        AppDriver.waitFor { findText(binding.rvPromoCodes, "WELCOME10").isNotEmpty() && findText(binding.rvChips, "Used").isNotEmpty() }

        findText(binding.rvChips, "Used").single().performClick()
        // OLD5 is already on screen before the chip is tapped, so the test waits for WELCOME10 to
        // disappear instead; that is what shows the filter took effect.
        AppDriver.waitFor { findText(binding.rvPromoCodes, "WELCOME10").isEmpty() }
        assertEquals(1, findText(binding.rvPromoCodes, "OLD5").size)

        // After filtering only OLD5's row is left, so single() finds exactly one Copy button.
        findText(binding.rvPromoCodes, "Copy").single().performClick()
        val clipboard = list.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("OLD5", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun anAccountWithoutCodesSeesTheEmptyView() {
        val list = openSignedIn<PromoCodesFragment>(PromoCodesScreen()).first.listTab()
        val binding = FragmentPromoCodesListBinding.bind(list.requireView())
        AppDriver.waitFor { binding.emptyView.isShown }
        assertTrue(!binding.rvPromoCodes.isShown)
    }
}

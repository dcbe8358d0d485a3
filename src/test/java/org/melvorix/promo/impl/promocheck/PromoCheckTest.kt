package org.melvorix.promo.impl.promocheck

import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.promo.impl.databinding.FragmentPromoCheckBinding
import org.melvorix.promo.impl.promocheck.presentation.PromoCheckFragment
import org.melvorix.promo.impl.promocheck.presentation.PromoCheckScreen
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.robolectric.RobolectricTestRunner

/** The promo-code check, opened in the Menu tab. */
@RunWith(RobolectricTestRunner::class)
class PromoCheckTest {

    /**
     * Both fields are set by `open` and must not be read before it runs.
     */
    private lateinit var screen: PromoCheckFragment
    private lateinit var binding: FragmentPromoCheckBinding

    private fun Fragment.all(): List<Fragment> = childFragmentManager.fragments.flatMap { listOf(it) + it.all() }

    private fun open() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        activity.appComponent().navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(PromoCheckScreen()) }
        // Taken after the navigation call. The search below waits for the promo screen to resume
        // under it.
        val main = AppDriver.currentScreen(activity)!!
        AppDriver.waitFor { main.all().any { it is PromoCheckFragment && it.isResumed } }
        screen = main.all().filterIsInstance<PromoCheckFragment>().single()
        // Binds to the screen's existing view, so reads and clicks act on what is shown.
        binding = FragmentPromoCheckBinding.bind(screen.requireView())
    }

    private fun check(code: String) {
        binding.layoutInput.edtPromo.editText.setText(code)
        // The accept button is disabled while the field is empty, as the first test checks.
        // Waiting for it to enable means the typed text was taken up.
        AppDriver.waitFor { binding.btnAccept.isEnabled }
        binding.btnAccept.performClick()
    }

    @Test
    fun anUnknownCodeIsMarkedAndAValidOneShowsWhatItGives() {
        open()
        assertTrue(!binding.btnAccept.isEnabled)
        check("NOSUCHCODE")
        // An unknown code is marked on the input layout itself.
        AppDriver.waitFor { binding.layoutInput.edtPromo.textInputLayout.error?.toString() == "Promo code not found" }
        // A second check on the same screen replaces the earlier code.
        check("welcome")
        // A valid code shows the results block with what the code gives.
        AppDriver.waitFor { binding.layoutResults.root.isVisible }
        assertTrue(findText(binding.root, "50 free spins").isNotEmpty())
        // After a valid code the button's text reads OK, compared without regard to case.
        assertEquals("OK", binding.btnAccept.text.toString().uppercase())
    }

    @Test
    fun anExpiredCodeIsRefusedInADialog() {
        open()
        check("SPRING")
        // An expired code is refused through a dialog added to the screen's child fragments.
        AppDriver.waitFor { screen.childFragmentManager.fragments.any { it is DialogFragment } }
        // The input block stays visible after the refusal.
        assertTrue(binding.layoutInput.root.isVisible)
    }
}

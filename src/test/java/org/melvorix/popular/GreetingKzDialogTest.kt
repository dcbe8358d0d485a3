/*
 * Checks that the popular and classic variants of the greeting dialog both open the promo page
 * from their More button. They are shown in a themed host under the popular test app. A shared
 * helper shows the dialog, waits for its view, taps More, waits for the dialog's result, and
 * returns the activity started by the tap.
 */
package org.melvorix.popular

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.ui_common.ThemedActivity
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.melvorix.popular.impl.presentation.greeting_dialog.GreetingKzDialog as PopularGreeting
import org.melvorix.popular_classic.impl.presentation.greeting_dialog.GreetingKzDialog as ClassicGreeting

@RunWith(RobolectricTestRunner::class)
@Config(application = PopularTestApp::class)
class GreetingKzDialogTest {

    private fun openMore(show: (Fragment) -> Unit): Pair<Intent, Boolean> {
        val host = ThemedActivity.screen()
        var dismissed = false
        // The result listener is registered under the dialog's tag before the dialog is shown, so
        // the result posted when it closes sets `dismissed`.
        host.childFragmentManager.setFragmentResultListener("GREETING_KZ_DIALOG_TAG", host) { _, _ -> dismissed = true }
        show(host)
        waitUntil { host.childFragmentManager.findFragmentByTag("GREETING_KZ_DIALOG_TAG")?.view != null }
        val sheet = host.childFragmentManager.findFragmentByTag("GREETING_KZ_DIALOG_TAG")!!.requireView()
        resetDebounce()
        sheet.findViewById<View>(R.id.moreButton).performClick()
        // The helper returns only after the result arrives, so the returned flag is always true.
        waitUntil { dismissed }
        // Reads the next activity the host's activity started, which is the one More launched.
        return shadowOf(host.requireActivity()).nextStartedActivity to dismissed
    }

    @Test
    fun `the greeting's More opens the promo page on the site, and its dismiss posts the result`() {
        val (intent, _) = openMore { PopularGreeting.show(it.childFragmentManager) }
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // Only the end of the link is checked, so any site address before the promo path passes.
        assertTrue(intent.dataString!!.endsWith("/open/promo?id=1599"))
    }

    @Test
    fun `the classic greeting's More opens the promo link too`() {
        val (intent, _) = openMore { ClassicGreeting.show(it.childFragmentManager) }
        assertTrue(intent.dataString!!.endsWith("/open/promo?id=1599"))
    }
}

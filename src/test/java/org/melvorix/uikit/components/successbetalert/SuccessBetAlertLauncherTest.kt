/*
 * Tests how SuccessBetAlertLauncher shows a placed bet. With the feature toggle off, it only calls
 * the snackbar callback. With the toggle on, the style value from the TmpBetDoneModel supplier
 * picks the screen: ALERT_COLORED_TEXT gives a SuccessBetAlertActionDialog and
 * BOTTOM_SHEET_BLACK_TEXT gives a SuccessBetAlertBottomSheet. The dialog's history button must
 * send the bet's balance id back as a fragment result.
 */
package org.melvorix.uikit.components.successbetalert

import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import betdone.TmpBetDoneModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.ui_common.ThemedActivity
import org.melvorix.uikit.components.successbetalert.alert.SuccessBetAlertActionDialog
import org.melvorix.uikit.components.successbetalert.bottomsheet.SuccessBetAlertBottomSheet
import org.melvorix.uikit.components.successbetalert.model.BetDoneScreenStyleEnum
import org.melvorix.uikit.components.successbetalert.model.SuccessBetAlertModel
import org.melvorix.uikit.components.successbetalert.model.SuccessBetStringModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SuccessBetAlertLauncherTest {

    /**
     * The title string is "Bet accepted", but the dialog's title is expected as "Bet accepted!",
     * so the dialog adds the exclamation mark.
     */
    private val strings = SuccessBetStringModel("Bet accepted", "History", "Continue", betSumTitle = "Bet sum")
    private val bet = SuccessBetAlertModel("Single", "No. 123", betSum = "10", currencySymbol = "$", requestKey = "BET", balanceId = 7L)

    @Test
    fun showsTheStyledAlertAndReportsTheChoice() {
        val activity = ThemedActivity.start()
        val fm = activity.supportFragmentManager
        var snackbarShown = false
        SuccessBetAlertLauncher({ TmpBetDoneModel(0, 0) }, featureToggleSuccessBet = false).showBetDone(strings, bet, fm) { snackbarShown = true }
        assertTrue(snackbarShown)

        var result: Bundle? = null
        // The result key is "BETHISTORY" while the model's requestKey is "BET"; the history click
        // must publish its bundle under the former.
        fm.setFragmentResultListener("BETHISTORY", activity) { _, bundle -> result = bundle }
        SuccessBetAlertLauncher({ TmpBetDoneModel(BetDoneScreenStyleEnum.ALERT_COLORED_TEXT.value, 0) }, true)
            .showBetDone(strings, bet, fm) {}
        // Idling the main looper lets the fragment transaction finish, so that fm.fragments holds
        // exactly the one dialog that was shown.
        shadowOf(Looper.getMainLooper()).idle()
        val alert = fm.fragments.single() as SuccessBetAlertActionDialog
        val view = alert.requireView()
        assertEquals("Bet accepted!", view.findViewById<TextView>(R.id.tvTitle).text)
        assertEquals("10", view.findViewById<TextView>(R.id.betSumValueTv).text)
        view.findViewById<TextView>(R.id.historyB).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(7L, result?.getLong(BALANCE_ID_KEY))

        SuccessBetAlertLauncher({ TmpBetDoneModel(BetDoneScreenStyleEnum.BOTTOM_SHEET_BLACK_TEXT.value, 1) }, true)
            .showBetDone(strings, bet, fm) {}
        shadowOf(Looper.getMainLooper()).idle()
        // single() also requires the earlier dialog to have left the fragment manager.
        assertTrue(fm.fragments.single() is SuccessBetAlertBottomSheet)
    }
}

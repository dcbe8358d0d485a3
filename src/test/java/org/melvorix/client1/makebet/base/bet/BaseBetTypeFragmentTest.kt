/*
 * Hosts a BaseBetTypeFragment subclass inside a Root fragment that acts as the
 * MakeBetRootController and records each snackbar's arguments. Page wires in a Presenter that only
 * counts repeatBet calls. Moxy gives that presenter the no-op State view state through the
 * provider class below. The test first checks what a raised coefficient sends to the root's
 * snackbar. It then shows the bet-exists and error dialogs, presses the single action dialog's
 * button, and expects one repeated bet.
 */
package org.melvorix.client1.makebet.base.bet

import android.os.Looper
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.betting.core.coupon.models.SingleBetGame
import org.melvorix.betting.core.zip.model.bet.BetInfo
import org.melvorix.client1.makebet.presentation.BetChangeType
import org.melvorix.client1.makebet.ui.MakeBetRootController
import org.melvorix.ui_common.ThemedActivity
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.uikit.components.dialog.BaseDesignSystemActionDialog
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.TypeDuration
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseBetTypeFragmentTest {

    class Root : Fragment(), MakeBetRootController {
        /**
         * Each snackbar adds four entries in this order: message, type, duration, icon.
         */
        val shown = mutableListOf<Any?>()
        override fun onError(throwable: Throwable) = Unit
        override fun showSnackbar(message: String, type: SnackBarType, duration: TypeDuration, icon: Int?) {
            shown.addAll(listOf(message, type, duration, icon))
        }
        override fun close() = Unit
        override fun showLoading() = Unit
        override fun hideLoading() = Unit
        override fun hideProgress() = Unit
        override fun showSingleBet(singleBetGame: SingleBetGame, betInfo: BetInfo, betChangeType: BetChangeType) = Unit
    }

    /**
     * Counts repeatBet calls instead of placing a bet, so the dialog's action can be checked as a
     * number.
     */
    class Presenter : BaseBetTypePresenter<BaseBetTypeView>() {
        var repeated = 0
        override fun repeatBet() {
            repeated++
        }
    }

    /** The presenter's view state: no view commands are kept in this test. */
    class State : MvpViewState<BaseBetTypeView>(), BaseBetTypeView {
        override fun onError(throwable: Throwable) = Unit
        override fun showWaitDialog(show: Boolean) = Unit
        override fun showSnackbarError(throwable: Throwable) = Unit
        override fun showError(error: String) = Unit
        override fun close() = Unit
        override fun setProgressVisible(show: Boolean) = Unit
        override fun hideProgress() = Unit
        override fun showBetHasAlreadyDialog() = Unit
        override fun showErrorDialog(error: String) = Unit
        override fun showBetChangeMessage(betChangeType: BetChangeType) = Unit
        override fun showSingleBet(singleBetGame: SingleBetGame, betInfo: BetInfo, betChangeType: BetChangeType) = Unit
    }

    /**
     * getPresenter hands out betPresenter, the same instance the test reads at the end.
     */
    class Page : BaseBetTypeFragment() {
        val betPresenter = Presenter()
        override fun getPresenter() = betPresenter
    }

    @Test
    fun aRaisedCoefficientIsToldByTheSheetAndTheBetExistsDialogRepeatsTheBet() {
        val root = ThemedActivity.show(Root())
        val page = Page().apply {
            actionDialogManager = DialogLauncher()
            snackbarManager = SnackbarManager()
        }
        // commitNow attaches the page at once, so its view and parent exist before the calls
        // below.
        root.childFragmentManager.beginTransaction().add(page, "page").commitNow()

        page.showBetChangeMessage(BetChangeType.CHANGE_UP)
        assertEquals(
            listOf("The coefficient went up", SnackBarType.Info, TypeDuration.CustomDuration, org.melvorix.client1.R.drawable.ic_snack_up),
            root.shown,
        )

        page.showBetHasAlreadyDialog()
        page.showErrorDialog("A bet on these events has already been placed")
        // Idling the main looper runs the pending dialog transactions. single() then requires
        // exactly one action dialog among the page's children.
        shadowOf(Looper.getMainLooper()).idle()
        page.childFragmentManager.fragments.filterIsInstance<BaseDesignSystemActionDialog>().single().onActionButtonClick()
        // Lets the button's action reach the presenter before the count is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, page.betPresenter.repeated)
    }
}

/**
 * Its name is Presenter's binary class name followed by $$ViewStateProvider, the name Moxy looks
 * up for a presenter's view state. The presenter therefore gets a new State.
 */
@Suppress("ClassName")
class `BaseBetTypeFragmentTest$Presenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = BaseBetTypeFragmentTest.State()
}

/*
 * Base class for the make-bet pages. When its view is set up, it listens for the result of the
 * bet-placed dialog and closes the screen. On every resume it focuses the input view.
 * handleCommonEvents shows the two events every page shares as dialogs and passes any other event
 * back to the page. parentComponent walks up the parent fragments to the FinBetMakeBetFragment
 * that holds the pages and returns that screen's component.
 */
package org.melvorix.feature.fin_bet.impl.makebet.presentation.fragment

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import dialogs.FragmentResults
import org.melvorix.client1.R
import org.melvorix.feature.fin_bet.impl.di.FinBetComponent
import org.melvorix.feature.fin_bet.impl.makebet.presentation.viewmodel.BaseMakeBetViewModel
import org.melvorix.feature.fin_bet.impl.presentation.FinBetMakeBetFragment
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.closeScreen
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import resources.StringResources

/**
 * A page of the fin-bet make-bet screen: it shows the events every page has (the bet made, a
 * refusal of its own) and hands the others to the page; the view to type in is focused.
 */
abstract class BaseMakeBetFragment(@LayoutRes layoutRes: Int) : BaseFragment(layoutRes) {

    /** The field the page's input goes to. */
    open val stepInputView: View? get() = null

    /**
     * Defaults to stepInputView; override this to focus a different view, or return null to focus
     * nothing.
     */
    open fun getFocusView(): View? = stepInputView

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        // Only the bet-placed dialog sets this request key, so only confirming that dialog closes
        // the screen. The error dialog has no request key and leaves the page open.
        FragmentResults.setResultListener(this, REQUEST_BET_PLACED) { closeScreen() }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the input gets focus again when the user returns to this page.
        getFocusView()?.requestFocus()
    }

    /**
     * BetPlacedEvent and BetErrorEvent are handled here. Every other event, such as
     * PaymentErrorEvent, BetExistErrorEvent or PromoViewModel.ErrorEvent, goes to onSpecificEvent.
     */
    fun handleCommonEvents(event: BaseMakeBetViewModel.Event, onSpecificEvent: (BaseMakeBetViewModel.Event) -> Unit) {
        when (event) {
            is BaseMakeBetViewModel.BetPlacedEvent -> showAlert(
                DialogFields(
                    title = getString(R.string.fin_bet_placed),
                    message = getString(R.string.fin_bet_placed_message, event.betId, event.sum, event.possibleWin),
                    positiveButtonText = getString(StringResources.ok_new),
                    requestKey = REQUEST_BET_PLACED,
                ),
            )
            is BaseMakeBetViewModel.BetErrorEvent -> showAlert(
                DialogFields(
                    title = getString(StringResources.error),
                    message = event.message,
                    positiveButtonText = getString(StringResources.ok_new),
                    alertType = AlertType.WARNING,
                ),
            )
            else -> onSpecificEvent(event)
        }
    }

    /**
     * Has the same effect as calling handleCommonEvents.
     */
    fun onEvent(event: BaseMakeBetViewModel.Event, onSpecificEvent: (BaseMakeBetViewModel.Event) -> Unit) =
        handleCommonEvents(event, onSpecificEvent)

    /**
     * The dialog is shown through this page's childFragmentManager.
     */
    private fun showAlert(fields: DialogFields) = DialogLauncher().show(fields, childFragmentManager)

    fun close() = closeScreen()

    fun parentComponent(): FinBetComponent = parentComponent(this)

    /**
     * The walk starts at the parent, not at the fragment itself. first() throws
     * NoSuchElementException when no FinBetMakeBetFragment is found above the page. Reading
     * component builds that screen's lazy graph the first time it is accessed.
     */
    companion object {
        private const val REQUEST_BET_PLACED = "FIN_BET_PLACED"

        /** The make-bet screen's component, which the page is shown in. */
        fun parentComponent(fragment: Fragment): FinBetComponent =
            generateSequence(fragment.parentFragment) { it.parentFragment }.filterIsInstance<FinBetMakeBetFragment>().first().component
    }
}

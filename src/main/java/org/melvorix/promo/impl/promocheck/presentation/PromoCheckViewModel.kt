/*
 * Gives the promo check screen four outputs: the screen state, the accept button state, a progress
 * flag, and one-off actions sent through a buffered channel. Typing goes to onPromoChanged, which
 * enables Check only while the input is not blank. checkPromo runs one request at a time and
 * resets progress and the button in its finally block. close leaves the screen through the router.
 */
package org.melvorix.promo.impl.promocheck.presentation

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.onexcore.data.model.ServerException
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.melvorix.promo.impl.promocheck.data.PromoCheckRepository
import org.melvorix.promo.impl.promocheck.data.PromoCodeResponse
import org.melvorix.ui_common.router.Router
import resources.StringResources

/**
 * Checks a typed promo code: found codes replace the input with their results (the button then
 * closes the screen); an unknown code marks the field; a refusal shows the server's words in a
 * dialog, a failed request in a snackbar.
 */
class PromoCheckViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val router: Router,
    private val repository: PromoCheckRepository,
    private val context: Context,
) : ViewModel() {

    /**
     * Starts as Input and becomes Results once a check finds codes. Nothing in this class sets
     * Input again.
     */
    sealed interface ScreenStateUI {
        object Input : ScreenStateUI
        class Results(val promocodes: List<PromoCodeResponse>) : ScreenStateUI
    }

    /**
     * Check is the button while typing, and Ok is the button once results are shown. enabled
     * controls whether the button can be tapped.
     */
    sealed interface AcceptButtonStateUI {
        class Check(val enabled: Boolean) : AcceptButtonStateUI
        class Ok(val enabled: Boolean) : AcceptButtonStateUI
    }

    /**
     * One-off actions: they are shown once and are not kept in any state.
     */
    sealed interface ScreenActionUI {
        object NotFound : ScreenActionUI
        class ShowDialog(val text: String) : ScreenActionUI
        class ShowSnackbar(val text: String) : ScreenActionUI
    }

    private val screenState = MutableStateFlow<ScreenStateUI>(ScreenStateUI.Input)
    private val acceptButtonState = MutableStateFlow<AcceptButtonStateUI>(AcceptButtonStateUI.Check(false))
    private val progressState = MutableStateFlow(false)
    /**
     * BUFFERED lets a send go ahead without waiting for a collector. With receiveAsFlow, each
     * action reaches only one collector.
     */
    private val actions = Channel<ScreenActionUI>(Channel.BUFFERED)

    fun getScreenState(): Flow<ScreenStateUI> = screenState

    fun getAcceptButtonState(): Flow<AcceptButtonStateUI> = acceptButtonState

    fun getProgressState(): Flow<Boolean> = progressState

    fun getActionsState(): Flow<ScreenActionUI> = actions.receiveAsFlow()

    fun onPromoChanged(promo: String) {
        // Once results are shown, typing no longer changes the button, so it stays Ok(true).
        if (screenState.value is ScreenStateUI.Input) acceptButtonState.value = AcceptButtonStateUI.Check(promo.isNotBlank())
    }

    fun checkPromo(promo: String, screenName: String) {
        // Ignores a second tap while a request is running, and ignores blank input.
        if (progressState.value || promo.isBlank()) return
        progressState.value = true
        // The button stays disabled until the request ends.
        acceptButtonState.value = AcceptButtonStateUI.Check(false)
        viewModelScope.launch {
            try {
                // The code is trimmed before sending, and screenName goes to the server as the
                // source.
                val found = repository.check(promo.trim(), screenName)
                if (found.isEmpty()) {
                    actions.send(ScreenActionUI.NotFound)
                } else {
                    screenState.value = ScreenStateUI.Results(found)
                    acceptButtonState.value = AcceptButtonStateUI.Ok(true)
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that it does not show up as a failed check.
                throw e
            } catch (e: ServerException) {
                // The server's own message is shown as it is, in a dialog.
                actions.send(ScreenActionUI.ShowDialog(e.message))
            } catch (e: Exception) {
                actions.send(ScreenActionUI.ShowSnackbar(context.getString(StringResources.promo_check_failed)))
            } finally {
                progressState.value = false
                // After NotFound or an error the screen is still Input, so Check is enabled again.
                // After results the button keeps Ok(true).
                if (screenState.value is ScreenStateUI.Input) acceptButtonState.value = AcceptButtonStateUI.Check(true)
            }
        }
    }

    fun close() = router.exit()
}

/*
 * Keeps the screen state and the progress in state flows. One-off dialog and error events go
 * through buffered channels, which the view reads as flows. Loading starts in init. Refusing takes
 * two steps: the click stores the bonus and asks for the dialog, then the confirmation takes the
 * stored bonus, refuses it on the server and loads the list again.
 */
package org.melvorix.bonuses.impl.presentation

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
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.melvorix.bonuses.impl.data.BonusResponse
import org.melvorix.bonuses.impl.data.BonusesRepository
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import resources.StringResources

/**
 * The user's bonuses: the list, or the info block when there are none. Refusing one asks first;
 * a confirmed refusal goes to the server and the list is loaded again.
 */
class BonusesViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val router: Router,
    private val repository: BonusesRepository,
    private val lottieConfigurator: LottieConfigurator,
    private val context: Context,
) : ViewModel() {

    /**
     * Loading lasts until the first load ends. Info means an empty list and Content any other
     * list. Error comes only from a failed load.
     */
    sealed interface BonusesScreenState {
        object Loading : BonusesScreenState
        object Info : BonusesScreenState
        class Content(val items: List<BonusResponse>) : BonusesScreenState
        class Error(val config: LottieConfig) : BonusesScreenState
    }

    /**
     * Buffered, so an event sent while nothing collects waits in the channel, and each event
     * reaches one collector.
     */
    private val refuseBonusDialog = Channel<Unit>(Channel.BUFFERED)
    private val errorMessage = Channel<String>(Channel.BUFFERED)
    private val progress = MutableStateFlow(false)
    private val screenState = MutableStateFlow<BonusesScreenState>(BonusesScreenState.Loading)
    /**
     * The click sets it, and the confirmation reads it and clears it. Only the last clicked bonus
     * is kept.
     */
    private var bonusToRefuse: BonusResponse? = null

    val refuseBonusDialogFlow: Flow<Unit> = refuseBonusDialog.receiveAsFlow()
    val errorMessageFlow: Flow<String> = errorMessage.receiveAsFlow()
    val progressFlow: StateFlow<Boolean> = progress
    val screenStateFlow: StateFlow<BonusesScreenState> = screenState

    init {
        load()
    }

    fun onRefuseBonusClicked(bonus: BonusResponse) {
        bonusToRefuse = bonus
        refuseBonusDialog.trySend(Unit)
    }

    fun onRefuseBonusConfirmed() {
        // With no stored bonus, for example on a second confirmation of the same dialog, nothing
        // happens.
        val bonus = bonusToRefuse ?: return
        // Cleared before the request, so a repeated confirmation cannot refuse the same bonus
        // twice.
        bonusToRefuse = null
        progress.value = true
        viewModelScope.launch {
            try {
                repository.refuse(bonus.id)
                // The list is loaded again after the refusal. If the refusal succeeds but this
                // reload fails, the error message shows and the old list stays on screen.
                screenState.value = state(repository.bonuses())
            } catch (e: CancellationException) {
                // Cancellation is rethrown, so the scope's cancel is not shown as an error.
                throw e
            } catch (e: Exception) {
                // The server's own message when the error is a server exception, otherwise the
                // generic failure text.
                errorMessage.send((e as? ServerException)?.message ?: context.getString(StringResources.bonuses_request_failed))
            } finally {
                // Reset in finally, so progress ends whatever the outcome.
                progress.value = false
            }
        }
    }

    fun onBackClicked() = router.exit()

    private fun load() {
        progress.value = true
        viewModelScope.launch {
            screenState.value = try {
                state(repository.bonuses())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A failed load replaces the whole screen with the error view, unlike a failed
                // refusal, which only sends a message.
                BonusesScreenState.Error(lottieConfigurator.getLottieConfig(LottieSet.ERROR, StringResources.bonuses_request_failed))
            }
            progress.value = false
        }
    }

    /**
     * An empty list gives Info. After refusing the only bonus, for example, the screen switches
     * from Content to Info.
     */
    private fun state(bonuses: List<BonusResponse>) =
        if (bonuses.isEmpty()) BonusesScreenState.Info else BonusesScreenState.Content(bonuses)
}

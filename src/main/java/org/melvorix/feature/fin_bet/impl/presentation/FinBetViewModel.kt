/*
 * Loads the instruments once, when the view model is created. The state starts at Loading and
 * becomes Content or Error. An outcome click builds a FinBetInfoModel from the instrument and the
 * outcome and navigates to its make-bet screen.
 */
package org.melvorix.feature.fin_bet.impl.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.melvorix.feature.fin_bet.impl.data.FinBetRepository
import org.melvorix.feature.fin_bet.impl.data.FinInstrument
import org.melvorix.feature.fin_bet.impl.data.FinOutcome
import org.melvorix.feature.fin_bet.impl.domain.model.FinBetInfoModel
import org.melvorix.ui_common.router.Router

/** The financial bets: the instruments with their outcomes; an outcome opens its make-bet screen. */
class FinBetViewModel @Inject constructor(
    private val router: Router,
    private val repository: FinBetRepository,
) : ViewModel() {

    sealed interface UiState {
        data object Loading : UiState
        data class Content(val instruments: List<FinInstrument>) : UiState
        data class Error(val message: String) : UiState
    }

    /**
     * Starts as Loading, so the fragment shows progress until the request ends.
     */
    private val state = MutableStateFlow<UiState>(UiState.Loading)

    val uiState: StateFlow<UiState> get() = state

    init {
        viewModelScope.launch {
            // There is no retry; an Error state stays until the view model is created again.
            state.value = try {
                UiState.Content(repository.instruments())
            } catch (e: Exception) {
                // A null exception message becomes an empty string.
                UiState.Error(e.message.orEmpty())
            }
        }
    }

    fun onOutcomeClick(instrument: FinInstrument, outcome: FinOutcome) {
        // The coefficient shown when the outcome was tapped is copied into the model and passed on
        // to the make-bet screen.
        router.navigateTo(FinBetMakeBetScreen(FinBetInfoModel(instrument.id, instrument.name, outcome.name, outcome.coef)))
    }
}

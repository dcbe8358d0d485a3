package org.melvorix.cyber.game.betting.impl.presentation.bottomsheet

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import bettingfeature.BettingFeature
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

/** The betting sheet of a game page: its state, and the bets of the page's game shown in it. */
class BettingBottomSheetViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    featureProvider: BettingFeature.BettingFeatureProvider,
) : ViewModel() {

    private val mutableState = MutableStateFlow(BettingBottomSheetStateModel())
    val state: StateFlow<BettingBottomSheetStateModel> get() = mutableState

    private val events = Channel<BettingBottomSheetEvent>(Channel.BUFFERED)
    val event: Flow<BettingBottomSheetEvent> = events.receiveAsFlow()

    init {
        events.trySend(BettingBottomSheetEvent.ShowBetDetails(featureProvider.bettingGameId, featureProvider.bettingTitle))
    }

    fun onBottomSheetStateChanged(bottomSheetState: Int) {
        val expandState = when (bottomSheetState) {
            BottomSheetBehavior.STATE_EXPANDED -> BottomSheetExpandedState.Expanded
            BottomSheetBehavior.STATE_HALF_EXPANDED -> BottomSheetExpandedState.HalfExpanded
            BottomSheetBehavior.STATE_COLLAPSED -> BottomSheetExpandedState.Collapsed
            else -> null
        }
        mutableState.update { it.copy(bottomSheetState = bottomSheetState, expandState = expandState ?: it.expandState) }
    }

    /** The sheet's top moved to [top]: the related block under the bets starts there. */
    fun onUpdateOffset(top: Int) {
        mutableState.update { it.copy(relatedSize = top) }
    }

    /** The fully expanded sheet may reach [height] down from the page's top. */
    fun onUpdateMaxPeekHeight(height: Int) {
        mutableState.update { it.copy(expandedOffset = height) }
    }
}

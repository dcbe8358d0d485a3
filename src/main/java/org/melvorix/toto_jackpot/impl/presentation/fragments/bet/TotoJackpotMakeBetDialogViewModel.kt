package org.melvorix.toto_jackpot.impl.presentation.fragments.bet

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.onexcore.utils.MoneyFormatter
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import org.melvorix.client1.R
import org.melvorix.toto_jackpot.impl.data.TotoJackpotRepository
import org.melvorix.ui_common.utils.launchSafe
import resources.ResourceManager

/** The toto bet sheet: how many variants the picks make and what they cost at the least, then the bet page. */
class TotoJackpotMakeBetDialogViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val repository: TotoJackpotRepository,
    private val resourceManager: ResourceManager,
) : ViewModel() {

    sealed interface Continue {
        object Done : Continue
    }

    private val event = MutableStateFlow<Continue?>(null)
    private val loadingState = MutableStateFlow(false)
    private val variants = MutableStateFlow("")

    val events: Flow<Continue> = event.filterNotNull()
    val loading: Flow<Boolean> = loadingState
    val variantsAmount: Flow<String> = variants

    fun onLoadData() {
        loadingState.value = true
        viewModelScope.launchSafe({ event.value = Continue.Done }, { loadingState.value = false }) {
            val draw = repository.jackpot()
            val count = repository.variants()
            variants.value = resourceManager.getString(R.string.toto_variants_amount, count, MoneyFormatter.format(draw.minBet * count))
            event.value = Continue.Done
        }
    }

    fun onContinueHandled() {
        event.value = null
    }

    /** The bet is placed: the picks are spent. */
    fun onCloseClicked() {
        repository.clearOutcomes()
    }

    /** The sheet is left without a bet: the picks stay for another try. */
    fun onCancelClicked() = Unit
}

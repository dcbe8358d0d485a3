/*
 * Loads the event's stadiums once, when the view model is made, and exposes them as a list of
 * venue models, or as an error with the failure's message. The back button leaves the screen
 * through the router.
 */
package org.melvorix.special_event.impl.venues.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Named
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import org.melvorix.special_event.impl.venues.presentation.adapters.VenueUiModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.launchCatching
import stadiumrepository.StatisticStadiumRepository

/** The venues (stadiums) of one special event. */
class VenuesViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val router: Router,
    @Named(EVENT_ID) private val eventId: Int,
    private val stadiumRepository: StatisticStadiumRepository,
) : ViewModel() {

    private val uiState = MutableStateFlow<VenuesUiStateModel>(VenuesUiStateModel.Empty)

    init {
        // There is no reload, so a failed load stays in Error for the life of this view model.
        viewModelScope.launchCatching({ uiState.value = VenuesUiStateModel.Error(it.message.orEmpty()) }) {
            uiState.value = VenuesUiStateModel.Content(
                stadiumRepository.getStadiumList(eventId).map { stadium ->
                    VenueUiModel(
                        id = stadium.id,
                        title = stadium.title,
                        description = listOfNotNull(stadium.address.ifEmpty { null }, stadium.capacity.takeIf { it > 0 }?.toString()),
                    )
                }
            )
        }
    }

    fun getUiState(): Flow<VenuesUiStateModel> = uiState

    /** A venue has no screen of its own in this section: the tap goes no further. */
    fun onVenueClick(venue: VenueUiModel) = Unit

    fun onBackClicked() {
        router.exit()
    }

    companion object {
        const val EVENT_ID = "SPECIAL_EVENT_ID"
    }
}

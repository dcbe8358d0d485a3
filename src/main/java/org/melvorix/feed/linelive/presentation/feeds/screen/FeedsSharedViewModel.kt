package org.melvorix.feed.linelive.presentation.feeds.screen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.melvorix.feed.domain.models.LineLiveScreenType
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow

/**
 * What the feeds screen shares with the list it shows: the search query, multiselect, whether the
 * list can be narrowed (the multiselect button), the sports whose championships to open and the
 * championship whose games to open.
 */
class FeedsSharedViewModel : ViewModel() {

    private val query = MutableStateFlow("")
    private val multiselect = MutableStateFlow(false)
    private val filterEnabled = MutableStateFlow(false)
    private val champsRequests = OneExecuteActionFlow<OpenChamps>()
    private val gamesRequests = OneExecuteActionFlow<OpenGames>()

    val queryState: Flow<String> get() = query
    val multiselectState: Flow<Boolean> get() = multiselect
    val filterState: StateFlow<Boolean> get() = filterEnabled
    val openChamps: Flow<OpenChamps> get() = champsRequests
    val openGames: Flow<OpenGames> get() = gamesRequests

    fun setFilterEnabled(enabled: Boolean) {
        filterEnabled.value = enabled
    }

    fun onQueryChanged(text: String) {
        query.value = text
    }

    fun onMultiselectClicked() {
        multiselect.value = !multiselect.value
    }

    /** The sports [sportIds] of the [screenType] feed were picked: their championships open under [title]. */
    fun onMultiAction(screenType: LineLiveScreenType, sportIds: Set<Long>, title: String) {
        query.value = ""
        multiselect.value = false
        viewModelScope.launch { champsRequests.send(OpenChamps(screenType, sportIds, title)) }
    }

    /** The championship [champId] of the [screenType] feed was tapped: its games open under [title]. */
    fun onChampClicked(screenType: LineLiveScreenType, champId: Long, title: String) {
        query.value = ""
        viewModelScope.launch { gamesRequests.send(OpenGames(screenType, champId, title)) }
    }

    class OpenGames(val screenType: LineLiveScreenType, val champId: Long, val title: String)

    class OpenChamps(val screenType: LineLiveScreenType, val sportIds: Set<Long>, val title: String)
}

package org.melvorix.statistic.races.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import horsemenu.HorseMenuUiModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import menurepository.HorsesMenuRepository
import org.melvorix.statistic.horses_race_runners.presentation.HorsesRunnersScreen
import org.melvorix.ui_common.router.OneXRouter
import statisticmodel.StatisticItem

/** A horse race's statistic: the race's title and the sections of its menu; the runners section opens the runners. */
class RacesStatisticViewModel(
    private val gameId: Long,
    private val menuRepository: HorsesMenuRepository,
    private val router: OneXRouter,
) : ViewModel() {

    private val mutableState = MutableStateFlow<State>(State.Loading)
    val state: StateFlow<State> get() = mutableState

    init {
        load()
    }

    fun load() {
        mutableState.value = State.Loading
        viewModelScope.launch {
            mutableState.value = try {
                val menu = menuRepository.getHorsesMenuData(gameId.toString())
                State.Content(menu.title, menu.items.map(::HorseMenuUiModel))
            } catch (e: Exception) {
                State.Error
            }
        }
    }

    /** The other sections' screens are not in the build: a tap on one opens nothing yet. */
    fun onItemClick(item: StatisticItem) {
        if (item.id == RUNNERS_SECTION_ID) router.navigateTo(HorsesRunnersScreen(gameId, item.title))
    }

    sealed interface State {
        data object Loading : State
        data object Error : State
        data class Content(val title: String, val items: List<HorseMenuUiModel>) : State
    }

    companion object {
        /** The server's id of the menu's runners section. */
        const val RUNNERS_SECTION_ID = 1
    }
}

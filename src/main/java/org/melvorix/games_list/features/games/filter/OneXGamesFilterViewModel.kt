/*
 * Loads the categories once, when the view model is created, into a state flow that stays null
 * until they arrive; a failure yields an empty list and one error event. The user's pick is kept
 * in the SavedStateHandle under CHOSEN, so it survives recreation. Only Apply writes it to the
 * filter repository, and then the router goes back. Back leaves without applying.
 */
package org.melvorix.games_list.features.games.filter

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.melvorix.games_list.data.OneXGamesListRepository
import org.melvorix.games_list.domain.OneXGamesCategory
import org.melvorix.games_list.domain.OneXGamesFilterRepository
import org.melvorix.ui_common.router.OneXRouter
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow

/** The categories to filter the games list by; the one chosen applies when the user confirms. */
class OneXGamesFilterViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val repository: OneXGamesListRepository,
    private val filterRepository: OneXGamesFilterRepository,
    private val router: OneXRouter
) : ViewModel() {

    private val categories = MutableStateFlow<List<OneXGamesCategory>?>(null)
    private val errors = OneExecuteActionFlow<Throwable>()

    init {
        viewModelScope.launch {
            try {
                categories.value = repository.categories()
            } catch (throwable: Throwable) {
                // Empty rather than null, so the screen hides its progress bar and shows only the
                // "all" entry.
                categories.value = emptyList()
                errors.emit(throwable)
            }
        }
    }

    /** Null while loading. */
    fun categories(): StateFlow<List<OneXGamesCategory>?> = categories

    fun errors(): OneExecuteActionFlow<Throwable> = errors

    /** The category picked on this screen (the applied one until the user picks another). */
    fun chosenCategory(): Int = savedStateHandle[CHOSEN] ?: filterRepository.categoryId().value

    fun onCategoryChosen(id: Int) {
        savedStateHandle[CHOSEN] = id
    }

    fun onApplyClick() {
        // With nothing picked this falls back to the applied category, so Apply without a pick
        // writes back the current value.
        filterRepository.setCategory(chosenCategory())
        router.back()
    }

    fun onBackClick() = router.back()

    private companion object {
        const val CHOSEN = "CHOSEN"
    }
}

/*
 * Configures LimitViewModel for the reality-check interval, which is read and saved on the server
 * under the kind REALITY. Its state and actions are exposed under this screen's method names.
 * Failures come out as UiEvent: a server message as ShowError, and anything else as
 * ShowGenericError.
 */
package org.melvorix.responsible_game.impl.presentation.limits.reality

import androidx.lifecycle.SavedStateHandle
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import org.melvorix.responsible_game.impl.data.ResponsibleGameRepository
import org.melvorix.responsible_game.impl.presentation.limits.LimitViewModel
import org.melvorix.responsible_game.impl.presentation.limits.adapter.LimitUiModel
import org.melvorix.ui_common.router.Router
import resources.ResourceManager
import uiresources.StringResources

/** The reality check: how often, in minutes of play, the app reminds the user of the time spent. */
class RealityViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    router: Router,
    repository: ResponsibleGameRepository,
    private val resourceManager: ResourceManager,
) : LimitViewModel(router, repository, REALITY) {

    sealed interface UiEvent {
        data class ShowError(val message: String) : UiEvent
        data object ShowGenericError : UiEvent
    }

    /**
     * Zero reads as no limit. Any other value is the one argument of reality_limit_value; for
     * example, 30 is formatted into that string.
     */
    override fun title(value: Int): String =
        if (value == 0) resourceManager.getString(StringResources.limit_none)
        else resourceManager.getString(StringResources.reality_limit_value, value)

    fun progressState(): StateFlow<Boolean> = progressFlow

    fun uiEvents(): Flow<UiEvent> = errorFlow.map { message -> message?.let(UiEvent::ShowError) ?: UiEvent.ShowGenericError }

    fun limitItems(): Flow<List<LimitUiModel>> = itemsFlow

    fun saveEnabledState(): Flow<Boolean> = saveEnabledFlow

    fun onLimitChosen(item: LimitUiModel) = choose(item)

    fun onSetLimitConfirmed() = save()

    fun onNavigationClicked() = back()

    private companion object {
        // This kind string is used both to load and to save this limit.
        const val REALITY = "REALITY"
    }
}

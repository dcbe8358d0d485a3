/*
 * Binds the shared logic of LimitViewModel to one bet-limit period, whose server name is
 * limitType.kind, and exposes it to the fragment under this screen's own method names. Failures
 * from the base reach the fragment as Event values: a server message becomes a dialog and anything
 * else a snackbar.
 */
package org.melvorix.responsible_game.impl.presentation.limits.betlimit

import androidx.lifecycle.SavedStateHandle
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import org.melvorix.responsible_game.impl.data.ResponsibleGameRepository
import org.melvorix.responsible_game.impl.domain.models.LimitTypeEnum
import org.melvorix.responsible_game.impl.presentation.limits.LimitViewModel
import org.melvorix.responsible_game.impl.presentation.limits.adapter.LimitUiModel
import org.melvorix.ui_common.router.Router
import resources.ResourceManager
import uiresources.StringResources

/** The bet limit for the period [limitType]. */
class BetLimitViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    router: Router,
    repository: ResponsibleGameRepository,
    limitType: LimitTypeEnum,
    private val resourceManager: ResourceManager,
) : LimitViewModel(router, repository, limitType.kind) {

    sealed interface Event {
        data class ShowErrorDialog(val message: String) : Event
        data object ShowErrorSnackbar : Event
    }

    /**
     * Zero reads as no limit. Any other value is passed as the one argument of bet_limit_value;
     * for example, 500 is formatted into that string.
     */
    override fun title(value: Int): String =
        if (value == 0) resourceManager.getString(StringResources.limit_none)
        else resourceManager.getString(StringResources.bet_limit_value, value)

    fun getProgressState(): StateFlow<Boolean> = progressFlow

    /**
     * A null message means the failure was not a ServerException, so it becomes ShowErrorSnackbar.
     */
    fun getEvents(): Flow<Event> = errorFlow.map { message -> message?.let(Event::ShowErrorDialog) ?: Event.ShowErrorSnackbar }

    fun getLimitItems(): Flow<List<LimitUiModel>> = itemsFlow

    fun getSaveButtonState(): Flow<Boolean> = saveEnabledFlow

    fun onLimitChosen(item: LimitUiModel) = choose(item)

    fun onSaveConfirmed() = save()

    fun onBackClick() = back()
}

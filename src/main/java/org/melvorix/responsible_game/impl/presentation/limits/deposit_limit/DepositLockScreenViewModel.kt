/*
 * Handles a pending deposit-limit change. The user either leaves it for later, which only exits,
 * or sends the action's name, APPROVE or REJECT, to the server. While that call runs progress is
 * true, and a successful call exits the screen. A failure queues a message for the fragment, and
 * the second lambda given to launchSafely sets progress back to false.
 */
package org.melvorix.responsible_game.impl.presentation.limits.deposit_limit

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.melvorix.onexcore.data.model.ServerException
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import org.melvorix.responsible_game.impl.data.ResponsibleGameRepository
import org.melvorix.responsible_game.impl.domain.models.LimitActionParams
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.launchSafely
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import resources.ResourceManager
import uiresources.StringResources

/** A pending deposit-limit change: approved or rejected on the server, or left for later. */
class DepositLockScreenViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val router: Router,
    private val repository: ResponsibleGameRepository,
    private val resourceManager: ResourceManager,
) : BaseViewModel() {

    /**
     * The channel is buffered, so messages sent while nothing collects wait for the fragment.
     * receiveAsFlow hands each message to a single collector.
     */
    private val errors = Channel<String>(Channel.BUFFERED)
    private val progress = MutableStateFlow(false)

    fun getErrorMessageFlow(): Flow<String> = errors.receiveAsFlow()

    fun getProgressState(): StateFlow<Boolean> = progress

    fun onContinueClick() = router.exit()

    fun onLimitAction(action: LimitActionParams) {
        viewModelScope.launchSafely(
            { error ->
                val message = (error as? ServerException)?.message
                // A ServerException with a null or empty message, and every other exception, falls
                // back to the something_went_wrong text instead of an empty string.
                errors.trySend(if (message.isNullOrEmpty()) resourceManager.getString(StringResources.something_went_wrong) else message)
            },
            { progress.value = false },
        ) {
            progress.value = true
            repository.depositLimitAction(action.name)
            router.exit()
        }
    }
}

/*
 * Drives the championships list. getUpdatesFlow polls the page's championships on the io
 * dispatcher into champs, and show() combines them with selected into contentState. Nothing loads
 * unless that flow is collected. The selection is written to SavedStateHandle on each change, so
 * it is restored with the view model.
 */
package org.melvorix.cyber.section.impl.champlist.presentation.content

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import org.melvorix.cyber.section.api.champ.presentation.CyberChampParams
import org.melvorix.cyber.section.api.presentation.CyberChampScreen
import org.melvorix.cyber.section.impl.champlist.data.CyberChampItem
import org.melvorix.cyber.section.impl.champlist.data.GetCyberChampsUseCase
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import qd.AppDispatchers
import resources.ResourceManager
import resources.StringResources

/** What the championships list shows. */
sealed interface CyberChampsState {
    /**
     * The starting state, kept until the first load finishes.
     */
    object Loading : CyberChampsState

    class Content(val champs: List<CyberChampUiModel>) : CyberChampsState

    class Empty(val config: LottieConfig) : CyberChampsState
}

/**
 * A page's championships, reloaded every [UPDATE_MILLIS] while the list is resumed; a tap opens a
 * championship's page, a long tap adds it to (or takes it from) the selection of up to
 * [MAX_SELECTED]. A failed update keeps the shown list and says so in a message.
 */
class CyberChampsViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val params: CyberChampsParams,
    private val getCyberChampsUseCase: GetCyberChampsUseCase,
    private val router: Router,
    private val lottieConfigurator: LottieConfigurator,
    private val resourceManager: ResourceManager,
    private val dispatchers: AppDispatchers,
) : ViewModel() {

    /**
     * Stays null until a load succeeds; an empty list is a successful load with no championships.
     * This is what tells a first failure from a later one.
     */
    private val champs = MutableStateFlow<List<CyberChampItem>?>(null)
    private val contentState = MutableStateFlow<CyberChampsState>(CyberChampsState.Loading)
    /**
     * Restored from saved state when the view model is created; empty when nothing was saved.
     */
    private val selected = MutableStateFlow(savedStateHandle.get<LongArray>(KEY_SELECTED)?.toSet().orEmpty())
    /**
     * One spare slot lets tryEmit succeed without suspending. With no collector, a message is
     * dropped, as nothing is replayed.
     */
    private val messages = MutableSharedFlow<String>(extraBufferCapacity = 1)
    private var paused = false

    fun getContentState(): Flow<CyberChampsState> = contentState

    fun getSelected(): StateFlow<Set<Long>> = selected

    fun getMessagesFlow(): Flow<String> = messages

    fun getUpdatesFlow(): Flow<Unit> = flow {
        // Cleared on every new collection, so collecting again after a pause restarts the polling.
        paused = false
        // Checked only after each delay, so a pause ends the loop at the next wake-up, not in the
        // middle of a load.
        while (!paused) {
            runCatching { getCyberChampsUseCase(params.gamesPage) }
                .onSuccess { champs.value = it; show() }
                .onFailure {
                    // runCatching would otherwise swallow the collector's cancellation.
                    if (it is CancellationException) throw it
                    // With nothing loaded yet, the error becomes the empty view; later failures
                    // keep the list and only send a message.
                    if (champs.value == null) showEmpty(StringResources.data_retrieval_error)
                    else messages.tryEmit(resourceManager.getString(StringResources.data_retrieval_error))
                }
            emit(Unit)
            delay(UPDATE_MILLIS)
        }
    }.flowOn(dispatchers.io)

    fun onScreenPaused() {
        paused = true
    }

    fun onChampClick(champ: CyberChampUiModel) {
        router.navigateTo(
            CyberChampScreen(CyberChampParams(champ.id, params.gamesPage, 0, params.gamesPage, champ.name, champ.subSportId))
        )
    }

    fun onChampLongClick(champ: CyberChampUiModel) {
        val now = selected.value
        when {
            champ.id in now -> setSelected(now - champ.id)
            // At the limit, adding is refused with a message but removing still works. With 10 ids
            // selected, long-pressing an 11th only shows the message.
            now.size >= MAX_SELECTED -> messages.tryEmit(resourceManager.getString(StringResources.cyber_champs_max_selected, MAX_SELECTED))
            else -> setSelected(now + champ.id)
        }
    }

    fun setSelected(ids: Set<Long>) {
        selected.value = ids
        savedStateHandle[KEY_SELECTED] = ids.toLongArray()
        // Also called by the multiselect bar, so clearing or restoring the selection re-renders
        // the rows' marks at once.
        show()
    }

    private fun show() {
        // Nothing is shown before the first successful load; the selection is applied when the
        // list arrives.
        val list = champs.value ?: return
        if (list.isEmpty()) return showEmpty(StringResources.data_is_missing)
        contentState.value = CyberChampsState.Content(
            list.map { CyberChampUiModel(it.id, it.name, it.subSportId, it.sportName, it.games, it.id in selected.value) }
        )
    }

    private fun showEmpty(message: Int) {
        contentState.value = CyberChampsState.Empty(lottieConfigurator.getLottieConfig(LottieSet.ERROR, message))
    }

    private companion object {
        const val KEY_SELECTED = "cyber_champs_selected"
        const val MAX_SELECTED = 10
        const val UPDATE_MILLIS = 30_000L
    }
}

/*
 * Backs a document-type choice screen. Collecting the content state starts a background fetch of
 * document types for the screen's language pair, maps them to list items and publishes Loaded, or
 * EmptyList if the fetch fails. An item click becomes an exit event carrying that item, and a
 * failure while emitting it becomes a ShowError event.
 */
package org.melvorix.personal.impl.presentation.documentchoice

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onStart
import mappers.toDocumentChoiceItem
import models.DocumentChoiceItem
import org.melvorix.personal.impl.domain.usecase.GetDocumentTypeListUseCase
import org.melvorix.personal.impl.presentation.documentchoice.params.DocumentChoiceScreenParams
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.utils.launchCatching
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import qd.AppDispatchers

class RedesignedDocumentChoiceViewModel(
    private val params: DocumentChoiceScreenParams,
    private val getDocumentTypeListUseCase: GetDocumentTypeListUseCase,
    private val dispatchers: AppDispatchers,
) : BaseViewModel() {

    // Loading of the document list starts as soon as the state is collected.
    fun getContentState(): Flow<ViewState> = contentState
        .onStart {
            // Each new collector starts another fetch. The state already held is replayed first,
            // so a later collector sees the previous result until the new one arrives.
            loadDocumentsList()
        }

    fun observeEvents(): Flow<Event> = events

    fun onItemClicked(item: DocumentChoiceItem) {
        viewModelScope.launchCatching(::handleError, context = dispatchers.main) {
            events.emit(Event.ExitWithResult(item))
        }
    }

    /**
     * A failure inside this emission is only printed, so error handling never calls back into
     * itself.
     */
    fun handleError(throwable: Throwable) {
        viewModelScope.launchCatching(Throwable::printStackTrace, context = dispatchers.main) {
            events.emit(Event.ShowError)
        }
    }

    private fun handleSearchError(throwable: Throwable) {
        viewModelScope.launchCatching(Throwable::printStackTrace, context = dispatchers.io) {
            contentState.emit(ViewState.EmptyList)
        }
    }

    /**
     * Starts at Loading, so the screen shows loading until the first fetch ends.
     */
    private val contentState = MutableStateFlow<ViewState>(ViewState.Loading)
    private val events = OneExecuteActionFlow<Event>()

    sealed interface ViewState {
        data object Loading : ViewState
        data class Loaded(val items: List<DocumentChoiceItem>) : ViewState
        data object EmptyList : ViewState
    }

    sealed interface Event {
        data object ShowError : Event
        data class ExitWithResult(val item: DocumentChoiceItem) : Event
    }

    /**
     * Returns as soon as the coroutine is launched and does not wait for the fetch. An empty
     * result still gives Loaded with no items, because only handleSearchError emits EmptyList.
     */
    suspend fun loadDocumentsList() {
        viewModelScope.launchCatching(::handleSearchError, context = dispatchers.io) {
            val documentTypes = getDocumentTypeListUseCase(
                params.langFrom,
                params.langTo
            )

            val items = documentTypes.map { documentType ->
                documentType.toDocumentChoiceItem()
            }

            contentState.emit(ViewState.Loaded(items))
        }
    }
}

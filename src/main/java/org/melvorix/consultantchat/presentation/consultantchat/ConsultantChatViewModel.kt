/*
 * Holds the consultant chat's screen state. Each server call goes through request, and show
 * spreads the answer over the message list, the mute flag, the unread count, the operator state
 * and the scroll channel. A failure instead restores the send button and emits an error event. The
 * typed text and the chosen file live in plain fields: onTextChanged and onFileChosen fill them,
 * and onSendClicked hands both to the repository. State flows give the screen current values,
 * while the three channels carry one-off scroll actions, file check results and events, each value
 * reaching only one collector.
 */
package org.melvorix.consultantchat.presentation.consultantchat

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.onexcore.data.model.ServerException
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.melvorix.consultantchat.R
import org.melvorix.consultantchat.data.ConsultantChatFile
import org.melvorix.consultantchat.data.ConsultantChatRepository
import org.melvorix.consultantchat.data.ConsultantChatResponse
import org.melvorix.consultantchat.domain.models.CheckFileResultModel
import org.melvorix.consultantchat.presentation.consultantchat.model.ConsultantChatEvent
import org.melvorix.ui_common.router.Router

/**
 * The user's chat with support: the conversation from the server, the typed message (sent with
 * the file attached to it, once the file passed its size and type check), mute, the consultant's
 * unread messages and the call for an operator while none is in the chat.
 */
class ConsultantChatViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val router: Router,
    private val repository: ConsultantChatRepository,
    private val context: Context,
) : ViewModel() {

    /**
     * mine is true when the server's author equals USER; fileName is null when the server gave no
     * name or an empty one.
     */
    data class MessageUiModel(val id: Long, val mine: Boolean, val author: String, val text: String, val fileName: String?)

    /**
     * Loading lasts only until the first successful answer; show replaces it with Content and
     * nothing sets it back.
     */
    sealed interface ConsultantMessagesUiState {
        data object Loading : ConsultantMessagesUiState

        data class Content(val messages: List<MessageUiModel>) : ConsultantMessagesUiState
    }

    /**
     * Mirrors the file field: Attached only after a picked file passed its check, Empty after
     * removal or once the message it went with was sent.
     */
    sealed interface AttachedDocumentsUIState {
        data object Empty : AttachedDocumentsUIState

        data class Attached(val name: String) : AttachedDocumentsUIState
    }

    sealed interface ConsultantChatScrollAction {
        data class ScrollToPosition(val position: Int) : ConsultantChatScrollAction
    }

    /**
     * Computed in show: Joined when the answer names an operator, Hidden otherwise.
     */
    sealed interface ParticipantActionsState {
        data object Hidden : ParticipantActionsState

        /** [name] (an operator) has joined the chat. */
        data class Joined(val name: String) : ParticipantActionsState
    }

    private val messagesState = MutableStateFlow<ConsultantMessagesUiState>(ConsultantMessagesUiState.Loading)
    private val attachedFileState = MutableStateFlow<AttachedDocumentsUIState>(AttachedDocumentsUIState.Empty)
    private val enableSendButtonState = MutableStateFlow(false)
    private val muteState = MutableStateFlow(false)
    private val unreadMessagesCount = MutableStateFlow(0)
    private val allowInvokeOperatorState = MutableStateFlow(false)
    private val participantActionsState = MutableStateFlow<ParticipantActionsState>(ParticipantActionsState.Hidden)
    /**
     * Conflated, so while the screen is not collecting only the latest scroll target is kept and a
     * burst of answers scrolls once, to the newest end.
     */
    private val scrollActions = Channel<ConsultantChatScrollAction>(Channel.CONFLATED)
    /**
     * Buffered, so results and events sent while the screen is not collecting wait for it; trySend
     * drops a value only when the buffer is full.
     */
    private val checkFileResults = Channel<CheckFileResultModel>(Channel.BUFFERED)
    private val events = Channel<ConsultantChatEvent>(Channel.BUFFERED)

    /**
     * text is read at send time and again after a failed request to decide whether the send button
     * comes back.
     */
    private var text = ""
    private var file: ConsultantChatFile? = null

    fun getMessagesState(): StateFlow<ConsultantMessagesUiState> = messagesState

    fun getAttachedFileState(): StateFlow<AttachedDocumentsUIState> = attachedFileState

    fun getEnableSendButtonState(): StateFlow<Boolean> = enableSendButtonState

    fun getMuteState(): StateFlow<Boolean> = muteState

    fun getUnreadMessagesCount(): StateFlow<Int> = unreadMessagesCount

    fun getAllowInvokeOperatorState(): StateFlow<Boolean> = allowInvokeOperatorState

    fun getParticipantActionsState(): StateFlow<ParticipantActionsState> = participantActionsState

    fun getScrollActions(): Flow<ConsultantChatScrollAction> = scrollActions.receiveAsFlow()

    fun getCheckFileResults(): Flow<CheckFileResultModel> = checkFileResults.receiveAsFlow()

    fun getEvents(): Flow<ConsultantChatEvent> = events.receiveAsFlow()

    /**
     * The conversation is requested as soon as the view model is created.
     */
    init {
        request { repository.messages() }
    }

    fun onTextChanged(value: String) {
        text = value
        // Text of only spaces, such as "  ", keeps the button disabled.
        enableSendButtonState.value = value.isNotBlank()
    }

    fun onSendClicked() {
        val message = text.trim()
        if (message.isEmpty()) return
        // The file is captured now so that a file picked or removed while the send runs is left
        // alone: the identity check below clears only the file that went with this message.
        val attached = file
        // Disabled so a second tap cannot send the same text while the request runs; request turns
        // it back on only on failure.
        enableSendButtonState.value = false
        request {
            repository.send(message, attached).also {
                if (file === attached) {
                    file = null
                    attachedFileState.value = AttachedDocumentsUIState.Empty
                }
                // Runs inside also, so it goes out before show applies the answer; a failed send
                // never reaches it.
                events.send(ConsultantChatEvent.MessageSent)
            }
        }
    }

    fun onAttachClicked() {
        events.trySend(ConsultantChatEvent.OpenFilePicker)
    }

    /** The file picked to attach: checked for its size and type, attached when it passes. */
    fun onFileChosen(uri: Uri) {
        val resolver = context.contentResolver
        // When the provider returns no row, the name falls back to the URI's last path segment and
        // the size stays -1.
        var name = uri.lastPathSegment.orEmpty()
        var size = -1L
        resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                name = cursor.getString(0) ?: name
                size = cursor.getLong(1)
            }
        }
        val type = resolver.getType(uri).orEmpty()
        // Bytes are read only for an allowed type with a known size up to the limit; an unknown
        // size (-1) or, say, 12 MB (12582912 bytes) leaves bytes null, which counts as too large
        // below.
        val bytes = if (type in FILE_TYPES && size in 0..MAX_FILE_BYTES) resolver.openInputStream(uri)?.use { it.readBytes() } else null
        val result = when {
            type !in FILE_TYPES -> CheckFileResultModel.WrongType(name)
            // Checks the bytes actually read as well as the size the provider reported.
            bytes == null || bytes.size > MAX_FILE_BYTES -> CheckFileResultModel.TooLarge(name, MAX_FILE_MEGABYTES)
            else -> CheckFileResultModel.Success(name)
        }
        // Attaching replaces any file picked before.
        if (result is CheckFileResultModel.Success && bytes != null) {
            file = ConsultantChatFile(name, type, bytes)
            attachedFileState.value = AttachedDocumentsUIState.Attached(name)
        }
        // Sent for every outcome so the screen can report a refusal as well as a success.
        checkFileResults.trySend(result)
    }

    fun onRemoveFileClicked() {
        file = null
        attachedFileState.value = AttachedDocumentsUIState.Empty
    }

    fun onMuteClicked() {
        // The requested state is the opposite of the current one; muteState itself changes only
        // when the server's answer reaches show.
        val muted = !muteState.value
        request { repository.mute(muted) }
    }

    fun onInvokeOperatorClicked() {
        request { repository.invokeOperator() }
    }

    /** The consultant's messages on the screen are read. */
    fun onMessagesShown() {
        // Skips the server call when nothing is unread; the count falls only when the read answer
        // reaches show.
        if (unreadMessagesCount.value > 0) request { repository.read() }
    }

    fun onBackClicked() = router.exit()

    /**
     * Runs a repository call in viewModelScope and shows its answer. Cancellation is rethrown so
     * that a cleared view model stops the coroutine instead of showing an error. Any other failure
     * re-enables send if text remains and emits ShowError with the server's message, or the
     * generic string when that is missing or empty.
     */
    private fun request(block: suspend () -> ConsultantChatResponse) {
        viewModelScope.launch {
            try {
                show(block())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                enableSendButtonState.value = text.isNotBlank()
                val message = (e as? ServerException)?.message?.takeIf { it.isNotEmpty() } ?: context.getString(R.string.consultant_chat_error)
                events.send(ConsultantChatEvent.ShowError(message))
            }
        }
    }

    /**
     * Applies a whole chat answer and overwrites every state, so no state mixes two answers.
     */
    private fun show(chat: ConsultantChatResponse) {
        val messages = chat.messages.orEmpty().map {
            MessageUiModel(it.id, it.author == USER, it.name.orEmpty(), it.text.orEmpty(), it.fileName?.takeIf(String::isNotEmpty))
        }
        muteState.value = chat.muted
        unreadMessagesCount.value = chat.unread
        // An operator in the chat hides the call-operator action.
        allowInvokeOperatorState.value = chat.operator == null
        participantActionsState.value = chat.operator?.let(ParticipantActionsState::Joined) ?: ParticipantActionsState.Hidden
        // before is null while still Loading. Scrolling happens only when the count changes: 5
        // messages before and 6 now scrolls to index 5, while a mute answer that keeps 6 does not.
        val before = (messagesState.value as? ConsultantMessagesUiState.Content)?.messages?.size
        messagesState.value = ConsultantMessagesUiState.Content(messages)
        if (messages.isNotEmpty() && messages.size != before) scrollActions.trySend(ConsultantChatScrollAction.ScrollToPosition(messages.lastIndex))
    }

    private companion object {
        const val USER = "USER"
        const val MAX_FILE_MEGABYTES = 10
        /**
         * 10 * 1024 * 1024 = 10485760 bytes, kept as Long to compare with the reported size and
         * the byte count.
         */
        const val MAX_FILE_BYTES = MAX_FILE_MEGABYTES * 1024L * 1024L
        /**
         * Compared exactly with the provider's MIME type; a type the provider does not report
         * becomes an empty string and fails.
         */
        val FILE_TYPES = setOf("image/jpeg", "image/png", "application/pdf")
    }
}

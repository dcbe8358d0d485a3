package org.melvorix.consultantchat.presentation.consultantchat.model

/** One-off things the chat screen does. */
sealed interface ConsultantChatEvent {
    data class ShowError(val message: String) : ConsultantChatEvent

    /** The file picker opens for a file to attach. */
    data object OpenFilePicker : ConsultantChatEvent

    /** The typed message has gone out: the input empties. */
    data object MessageSent : ConsultantChatEvent
}

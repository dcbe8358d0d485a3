package org.melvorix.consultantchat.domain.models

/** A file chosen to send in the chat, checked before it is attached: its [name] and what the check found. */
sealed interface CheckFileResultModel {
    val name: String

    data class Success(override val name: String) : CheckFileResultModel

    /** Larger than [maxMegabytes]. */
    data class TooLarge(override val name: String, val maxMegabytes: Int) : CheckFileResultModel

    /** Not one of the types the chat takes (images and PDF). */
    data class WrongType(override val name: String) : CheckFileResultModel
}

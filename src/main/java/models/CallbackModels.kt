package models

/** The server's word on an ordered or cancelled call. */
data class CallbackResult(val message: String)

/** An ordered call: [date] in seconds; only a waiting call can be cancelled. */
data class CallbackHistoryItem(
    val id: Long,
    val phone: String,
    val date: Long,
    val theme: String,
    val status: Status,
) {
    enum class Status { WAITING, DONE, CANCELLED }
}

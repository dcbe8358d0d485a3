package stadiummodel

/** A stadium (venue) of a special event. */
data class Stadium(
    val id: Long,
    val title: String,
    val address: String,
    val capacity: Int,
)

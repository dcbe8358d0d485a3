package content

/** The load state of one section of a popular screen. */
sealed interface ContentState {
    /** Not asked for (or hidden). */
    data object Idle : ContentState

    data object Loading : ContentState

    data class Content<T>(val data: T) : ContentState

    data class Error(val throwable: Throwable) : ContentState
}

/** The section's data when loaded, else null. */
@Suppress("UNCHECKED_CAST")
fun <T> ContentState.dataOrNull(): T? = (this as? ContentState.Content<T>)?.data

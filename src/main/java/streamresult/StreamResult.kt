package streamresult

/** The last outcome of a background stream: its value or the error it ended with. */
sealed interface StreamResult<out T> {

    class Success<T>(val value: T) : StreamResult<T>

    class Failure(val throwable: Throwable) : StreamResult<Nothing>
}

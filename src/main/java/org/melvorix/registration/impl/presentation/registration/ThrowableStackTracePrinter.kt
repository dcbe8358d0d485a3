package org.melvorix.registration.impl.presentation.registration

/**
 * Output depends only on the constructor throwable, so each call prints the same trace.
 */
internal class ThrowableStackTracePrinter(
    private val throwable: Throwable,
) : (Throwable, String) -> Unit {

    // Prints the captured exception; the arguments are ignored.
    override fun invoke(error: Throwable, value: String) {
        throwable.printStackTrace()
    }
}

package org.melvorix.special_event.impl.alleventsgames.presentation

/**
 * Игнорирует ошибку и сообщение и вызывает [onFailure].
 */
class OnHandleSpecialEventErrorCallback(
    private val onFailure: () -> Unit,
) : (Throwable, String) -> Unit {
    /**
     * onFailure runs once per call, whatever the throwable. Nothing is logged here.
     */
    override fun invoke(throwable: Throwable, message: String) {
        onFailure()
    }
}

package org.melvorix.special_event.impl.alleventsgames.presentation

/**
 * Игнорирует ошибку и сообщение и вызывает [action].
 */
class OnHandleErrorCallback(
    private val action: () -> Unit,
) : (Throwable, String) -> Unit {
    /**
     * action runs once per call, whatever the throwable. Nothing is logged here.
     */
    override fun invoke(throwable: Throwable, message: String) {
        action()
    }
}

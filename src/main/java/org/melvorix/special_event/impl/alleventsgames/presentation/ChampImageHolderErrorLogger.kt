/*
 * Error callback for champ image loading that only prints the throwable's stack trace.
 */
package org.melvorix.special_event.impl.alleventsgames.presentation

/**
 * Печатает ошибки загрузки изображения чемпионата.
 */
internal object ChampImageHolderErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}

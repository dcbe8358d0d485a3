/*
 * A stateless singleton used as a plain (Throwable) -> Unit callback. After printing, the error is
 * not rethrown.
 */
package org.melvorix.dragons_gold.presentation.game

/**
 * Обработчик ошибки добавления команды.
 *
 * Просто печатает throwable в stacktrace.
 */
internal object AddCommandErrorPrinter : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}

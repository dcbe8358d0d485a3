/*
 * A stateless singleton (Throwable) -> Unit. After printing, nothing is rethrown or passed to the
 * view model.
 */
package org.melvorix.dragons_gold.presentation.game

/**
 * Обработчик ошибки для handleGameError.
 *
 * Сам ошибку он не обрабатывает. Просто печатает в stacktrace.
 */
internal object HandleGameErrorPrinter : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}

/*
 * Runs action for a value only while the given scope is still active. If the scope is not active,
 * the value is silently dropped.
 */
package org.melvorix.casino.brands.presentation.fragments

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class ObserveWithLifecycleLatestDefault1Action(
    private val scope: CoroutineScope,
    private val action: suspend (Any?) -> Unit
) {
    suspend operator fun invoke(value: Any?) {
        if (scope.isActive) {
            action(value)
        }
    }
}

/*
 * Marks the view model as refreshing by setting its refreshingState flow to true.
 */
package org.melvorix.casino_popular.impl.presentation

internal class SetRefreshingStateAction(private val model: PopularVirtualViewModel) : () -> Unit {
    override fun invoke() {
        model.refreshingState.value = true
    }
}

/*
 * Resets the view model's categories state to ScreenState.Idle each time it is invoked.
 */
package org.melvorix.casino_popular.impl.presentation

import content.ContentState as ScreenState

internal class SetCategoriesStateAction(private val model: PopularVirtualViewModel) : () -> Unit {
    override fun invoke() {
        model.categoriesState.value = ScreenState.Idle
    }
}

/*
 * Resets the view model's banners state to ScreenState.Idle each time it is invoked.
 */
package org.melvorix.casino_popular.impl.presentation

import content.ContentState as ScreenState

internal class SetBannersStateAction(private val model: PopularVirtualViewModel) : () -> Unit {
    override fun invoke() {
        model.bannersState.value = ScreenState.Idle
    }
}

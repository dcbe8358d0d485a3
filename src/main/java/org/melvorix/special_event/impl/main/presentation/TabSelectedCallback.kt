/*
 * Forwards a selected tab position to the view model's onTabSelected handler.
 */
package org.melvorix.special_event.impl.main.presentation

internal class TabSelectedCallback(
    private val receiver: SpecialEventMainViewModel
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        receiver.onTabSelected(position)
    }
}

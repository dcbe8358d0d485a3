/*
 * Contract through which a drag callback reports each swap step and the finished drag.
 */
package org.melvorix.sportgame.impl.markets_settings.presentation.adapters

interface ItemMoveHelper {
    fun onItemMoved(fromPosition: Int, toPosition: Int)
    fun onDragFinished()
}

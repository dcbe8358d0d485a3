/*
 * Keeps the latest LastAction in memory; it starts as LastAction.empty(), and reset restores that
 * value, so it is never null.
 */
package org.melvorix.nerves_of_steel.data.datasource

import models.LastAction

class LastActionHolder {
    private var lastAction: LastAction = LastAction.empty()

    fun resetLastAction() {
        lastAction = LastAction.empty()
    }

    fun getLastAction() = lastAction

    fun setLastAction(lastAction: LastAction) {
        this.lastAction = lastAction
    }
}

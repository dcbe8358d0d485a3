/*
 * Mutable game state plus a column count; reset() restores state but leaves columnsCount.
 */
package org.melvorix.west_gold.data.repositories.data_sources

import ns4.WestGameState

class WestGoldStateHolder {
    var result: WestGameState = WestGameState.empty()
    var columnsCount: Int = 2

    fun reset() {
        result = WestGameState.empty()
    }
}

/*
 * Holds the latest game result in memory. It starts as the empty result and returns to it on
 * reset. getResult returns whatever was last set.
 */
package org.melvorix.dragons_gold.data.repositories.data_sources

import models.DragonsGoldResult

class DragonsGoldResultStore {
    private var _result = DragonsGoldResult.empty()

    fun getResult(): DragonsGoldResult = _result

    fun setResult(result: DragonsGoldResult) {
        _result = result
    }

    fun reset() {
        _result = DragonsGoldResult.empty()
    }
}

/*
 * Keeps the latest game result in memory. It starts at the empty result and reset restores that,
 * so getResult always returns a value.
 */
package org.melvorix.apple_fortune.data.repositories.data_sources

import model.AppleFortuneResult

class AppleFortuneResultStore {

    private var result: AppleFortuneResult = AppleFortuneResult.empty()

    fun getResult(): AppleFortuneResult {
        return result
    }

    fun setResult(result: AppleFortuneResult) {
        this.result = result
    }

    fun reset() {
        result = AppleFortuneResult.empty()
    }
}

/*
 * Maps an inflated root view to its CyberFragmentBettingMarketsBinding through a stateless
 * singleton, usable wherever a View-to-binding function is expected.
 */
package org.melvorix.cyber.game.betting.impl.presentation.markets

import android.view.View
import org.melvorix.cyber.game.betting.impl.databinding.CyberFragmentBettingMarketsBinding

internal object BindCyberFragmentBettingMarkets : Function1<View, CyberFragmentBettingMarketsBinding> {
    override fun invoke(view: View): CyberFragmentBettingMarketsBinding {
        return CyberFragmentBettingMarketsBinding.bind(view)
    }
}

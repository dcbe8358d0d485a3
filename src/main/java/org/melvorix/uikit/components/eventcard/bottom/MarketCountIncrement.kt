/*
 * A no-argument callback that adds one to a shared IntRef counter each time it runs.
 */
package org.melvorix.uikit.components.eventcard.bottom

import kotlin.jvm.internal.Ref.IntRef

internal class MarketCountIncrement(
    private val marketCount: IntRef,
) : () -> Unit {

    override fun invoke() {
        marketCount.element++
    }

}

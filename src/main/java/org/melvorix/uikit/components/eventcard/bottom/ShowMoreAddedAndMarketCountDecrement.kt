/*
 * A callback that, each time it runs, sets a shared show-more flag to true and lowers a shared
 * market counter by one.
 */
package org.melvorix.uikit.components.eventcard.bottom

import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.IntRef

internal class ShowMoreAddedAndMarketCountDecrement(
    private val showMoreAdded: BooleanRef,
    private val marketCount: IntRef,
) : () -> Unit {

    override fun invoke() {
        showMoreAdded.element = true
        marketCount.element--
    }

}

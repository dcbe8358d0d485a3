package org.melvorix.uikit.components.eventcard.bottom

import kotlin.jvm.internal.Ref.BooleanRef

/**
 * A callback that sets a shared BooleanRef flag to true; calling it again leaves the flag true.
 */
internal class ShowMoreAddedSetter(
    private val showMoreAdded: BooleanRef,
) : () -> Unit {

    override fun invoke() {
        showMoreAdded.element = true
    }

}

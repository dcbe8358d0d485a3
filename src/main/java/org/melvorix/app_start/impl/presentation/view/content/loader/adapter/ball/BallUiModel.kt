/*
 * Describes one ball item of the loader list for a diff-based adapter: an animation flag and a
 * drawable resource, each wrapped in its own BallProperty value class so payload entries can be
 * told apart by type.
 */
package org.melvorix.app_start.impl.presentation.view.content.loader.adapter.ball

import androidx.annotation.DrawableRes
import payloads.addIfChanged as addChange
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem as DiffItem

data class BallUiModel(
    val animationEnable: BallProperty.AnimationEnable,
    val imageRes: BallProperty.ImageRes
) : DiffItem {
    /**
     * Once both are BallUiModel the class check always holds, so any two balls count as the same
     * item and differences surface as content changes.
     */
    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
        return oldItem is BallUiModel && newItem is BallUiModel && oldItem::class.java == newItem::class.java
    }

    override fun areContentsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
        return oldItem == newItem
    }

    /**
     * An empty change set becomes null, as does a non-ball pair.
     */
    override fun getChangePayload(oldItem: AdapterItem, newItem: AdapterItem): Collection<Any>? {
        return if (oldItem is BallUiModel && newItem is BallUiModel) {
            buildSet {
                addChange(
                    oldValue = oldItem.animationEnable,
                    newValue = newItem.animationEnable
                )
                addChange(
                    oldValue = oldItem.imageRes,
                    newValue = newItem.imageRes
                )
            }.takeIf { it.isNotEmpty() }
        } else null
    }

    sealed interface BallProperty {
        @JvmInline
        value class ImageRes(@DrawableRes val value: Int) : BallProperty

        @JvmInline
        value class AnimationEnable(val value: Boolean) : BallProperty
    }
}

/*
 * Holds one bet choice button's data and the DiffUtil rules for updating lists of them. Rows are
 * matched by title and compared by full data-class equality. A changed background is reported as a
 * payload, so only the drawable is rebound.
 */
package org.melvorix.sportgame.impl.betting.presentation.markets.adapter.viewholders.adapters

import androidx.recyclerview.widget.DiffUtil
import org.melvorix.ui_common.resources.UiText

data class BetChoiceButtonUiModel(
    val betId: Long,
    val param: Double,
    val title: UiText,
    val extra: UiText,
    val backgroundResId: Int,
) {
    /**
     * Sealed, so the payload kinds form a closed set for the delegate's when.
     */
    sealed class Payload {
        object BackgroundChanged : Payload()
    }

    companion object {
        val diffCallback: DiffUtil.ItemCallback<BetChoiceButtonUiModel> =
            object : DiffUtil.ItemCallback<BetChoiceButtonUiModel>() {
                // Identity is the title alone, so a new betId or param under the same title counts
                // as an update of the same row.
                override fun areItemsTheSame(
                    oldItem: BetChoiceButtonUiModel,
                    newItem: BetChoiceButtonUiModel,
                ): Boolean = oldItem.title == newItem.title

                override fun areContentsTheSame(
                    oldItem: BetChoiceButtonUiModel,
                    newItem: BetChoiceButtonUiModel,
                ): Boolean = newItem == oldItem

                // For example, a background change under the same title yields a set holding
                // BackgroundChanged. Any other content change yields an empty set.
                override fun getChangePayload(
                    oldItem: BetChoiceButtonUiModel,
                    newItem: BetChoiceButtonUiModel,
                ): Any = setOfNotNull(
                    if (oldItem.backgroundResId != newItem.backgroundResId) {
                        Payload.BackgroundChanged
                    } else {
                        null
                    },
                )
            }
    }
}

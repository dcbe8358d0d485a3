/*
 * Builds an adapter delegate that shows a GameGeneralStatisticUiModel as a nested vertical list of
 * statistic rows. The inner adapter and its spacing are set up once, when the view holder is
 * created. Each bind only replaces the inner list's items, so a recycled holder keeps reusing the
 * same adapter.
 */
package org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.games.final_.statistic.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.EventScheduleGameStatisticBinding
import gamestatistic.GameGeneralStatisticUiModel
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.game_statistic.EventScheduleStatisticAdapter
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.recycler.decorators.SpacingItemDecoration
import resources.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

fun createGameGeneralStatisticAdapterDelegate() = adapterDelegateViewBinding<GameGeneralStatisticUiModel, AdapterItem, EventScheduleGameStatisticBinding>(
    viewBinding = {
        inflater: LayoutInflater,
        parent: ViewGroup ->
        EventScheduleGameStatisticBinding.inflate(inflater, parent, false)
    }
) {
    val gameStatisticAdapter = EventScheduleStatisticAdapter()
    binding.recyclerView.adapter = gameStatisticAdapter
    // The decoration is added at creation and not in bind, so rebinding a recycled holder does not
    // stack extra spacing.
    binding.recyclerView.addItemDecoration(
        SpacingItemDecoration(
            itemView.context.resources.getDimensionPixelSize(R.dimen.space_4),
            orientation = RecyclerView.VERTICAL
        )
    )

    bind {
        gameStatisticAdapter.setItems(item.statistics)
    }
}

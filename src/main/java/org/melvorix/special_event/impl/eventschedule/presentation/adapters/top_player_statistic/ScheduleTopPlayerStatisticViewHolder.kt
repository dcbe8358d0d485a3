/*
 * Builds the list delegate that inflates a top player statistic row and fills its total and short
 * title text views from the bound ScheduleTopPlayerStatisticUiModel. A bind with no payloads sets
 * both views. A bind with payloads treats each payload as a collection of changed UiModelField
 * values, as produced by the model's getChangePayload, and reruns only the matching helper.
 */
package org.melvorix.special_event.impl.eventschedule.presentation.adapters.top_player_statistic

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.TopPlayerStatisticBinding
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/**
 * Kept as a separate helper so a payload bind can refresh the total on its own.
 */
private fun AdapterDelegateViewBindingViewHolder<ScheduleTopPlayerStatisticUiModel, TopPlayerStatisticBinding>.bindTotal() {
        binding.tvTotal.text = item.total.value

}

private fun AdapterDelegateViewBindingViewHolder<ScheduleTopPlayerStatisticUiModel, TopPlayerStatisticBinding>.bindShortTitle() {
        binding.tvShortTitle.text = item.shortTitle.value

}

fun scheduleTopPlayerStatisticAdapterDelegate() =
    adapterDelegateViewBinding<ScheduleTopPlayerStatisticUiModel, AdapterItem, TopPlayerStatisticBinding>(
        { inflate, parent -> TopPlayerStatisticBinding.inflate(inflate, parent, false) }
    ) {

        // An empty payload list means a full bind, as on first display. A null change payload,
        // which the model returns when nothing differs, also arrives here as an empty list.
        bind { rawPayloads ->
            if (rawPayloads.isEmpty()) {
                with(binding) {
                    bindTotal()
                    bindShortTitle()
                }
            } else {
                // Rebind only the fields reported as changed
                rawPayloads.flatMap {
                    // Flattening merges the field sets of several queued diffs, so a field changed
                    // twice is bound twice.
                    it as Collection<ScheduleTopPlayerStatisticUiModel.UiModelField>
                }.forEach { field ->
                        when (field) {
                            is ScheduleTopPlayerStatisticUiModel.UiModelField.ShortTitle -> bindShortTitle()
                            is ScheduleTopPlayerStatisticUiModel.UiModelField.Total -> bindTotal()
                        }
                    }
                }
            }
        }

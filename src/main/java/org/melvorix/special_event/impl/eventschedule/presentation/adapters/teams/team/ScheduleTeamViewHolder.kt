/*
 * Builds the RecyclerView adapter delegate that shows one event-schedule team row, bound to a
 * ScheduleTeamUiModel. A full bind sets both the name and the icon. A partial bind uses the change
 * sets from ScheduleTeamUiModel.getChangePayload and redraws only the fields listed there. Row
 * clicks are debounced and passed to the listener with the bound item's ids and name.
 */
package org.melvorix.special_event.impl.eventschedule.presentation.adapters.teams.team

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.ScheduleTeamItemBinding
import org.melvorix.uikit.models.PictureSource
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener

/**
 * Wraps the icon string in a URL picture source. An empty source skips loading and clears the view
 * through GlideUtils instead.
 */
private fun AdapterDelegateViewBindingViewHolder<ScheduleTeamUiModel, ScheduleTeamItemBinding>.bindTeamIcon() {
    val source = PictureSource.Url(item.teamIcon.value)
    if (!source.isEmpty()) {
        binding.icon.loadImage(
            source,
            null,
            { drawable ->
                binding.icon.setImageDrawable(drawable)
                // Once a drawable is set, the view's background and its tint are removed so they
                // don't show behind the loaded image.
                binding.icon.background = null
                binding.icon.backgroundTintList = null
                true
            }
        )
    } else {
        GlideUtils.clear(binding.icon)
    }
}

private fun AdapterDelegateViewBindingViewHolder<ScheduleTeamUiModel, ScheduleTeamItemBinding>.bindTeamName() {
    binding.tvName.setText(item.teamName.value)
}

fun scheduleTeamAdapterDelegate(
    scheduleTeamClickListener: ScheduleTeamClickListener
): AdapterDelegate<List<AdapterItem>> = adapterDelegateViewBinding<ScheduleTeamUiModel, AdapterItem, ScheduleTeamItemBinding>(
    viewBinding = { inflate, parent ->
        ScheduleTeamItemBinding.inflate(inflate, parent, false)
    },
    block = {
        itemView.setDebouncedOnClickListener {
            // The item is read when the click happens, so the listener gets the model currently
            // bound to this recycled holder, not the one bound at creation.
            scheduleTeamClickListener.onTeamClick(
                teamClId = item.teamClId,
                teamId = item.teamId,
                teamName = item.teamName.value
            )
        }

        bind { rawPayloads ->
            if (rawPayloads.isEmpty()) {
                // No payloads means a full bind, such as a row's first display, so both fields are
                // set.
                bindTeamName()
                bindTeamIcon()
                return@bind
            }
            // Each payload is a collection of changed fields
            rawPayloads.flatMap { it as Collection<ScheduleTeamUiModel.ChangeField> }.forEach { field ->
                when (field) {
                    is ScheduleTeamUiModel.ChangeField.TeamName -> bindTeamName()
                    is ScheduleTeamUiModel.ChangeField.TeamIcon -> bindTeamIcon()
                }
            }
        }
    }
)

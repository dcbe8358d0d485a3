/*
 * Holds the data for one team row and the diff rules the list adapter applies to it. The name and
 * icon are wrapped in ChangeField value classes, so the same objects serve as fields and as
 * payload entries. getChangePayload collects the changed ones, and the view holder rebinds each of
 * them.
 */
package org.melvorix.special_event.impl.eventschedule.presentation.adapters.teams.team

import payloads.addIfChanged
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import recycler.DiffItem

data class ScheduleTeamUiModel(
    val teamId: String,
    val teamClId: Int,
    val teamName: ChangeField.TeamName,
    val teamIcon: ChangeField.TeamIcon,
) : DiffItem {
    sealed interface ChangeField {

        @JvmInline
        value class TeamName(val value: String) : ChangeField

        @JvmInline
        value class TeamIcon(val value: String) : ChangeField
    }

    override fun getChangePayload(
        oldItem: AdapterItem,
        newItem: AdapterItem
    ): Collection<Any>? {
        if (oldItem is ScheduleTeamUiModel && newItem is ScheduleTeamUiModel) {
            // A LinkedHashSet keeps the name before the icon. If only the icon changed, the result
            // is {TeamIcon(new)}; if nothing changed, it is null.
            return LinkedHashSet<ChangeField>().apply {
                addIfChanged(oldItem.teamName, newItem.teamName)
                addIfChanged(oldItem.teamIcon, newItem.teamIcon)
            }.ifEmpty { null }
        }
        return null
    }

    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
        // Identity is decided by runtime class and teamId.
        return oldItem is ScheduleTeamUiModel && newItem is ScheduleTeamUiModel && oldItem::class == newItem::class &&
            oldItem.teamId == newItem.teamId
    }

    override fun areContentsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
        return oldItem == newItem
    }
}

package org.melvorix.cyber.section.impl.teamdetails.information.presentation

import org.melvorix.cyber.section.impl.teamdetails.team_details.presentation.lineup.playerinfo.playerInfoFieldAdapterDelegate
import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationAdapter

/** A team's facts: title and value rows, drawn as a lineup player's info rows are. */
class TeamDetailsInformationAdapter : DelegationAdapter() {
    init {
        delegatesManager.addDelegate(playerInfoFieldAdapterDelegate())
    }
}

/*
 * Builds the list adapter for the team details screen by registering one delegate for each row
 * kind: section header, player, player info field, best heroes header, best hero, and transfer.
 * The click listener passed in is shared by the player and transfer rows.
 */
package org.melvorix.cyber.section.impl.teamdetails.team_details.presentation

import cybergames.CyberGamesItemClickListener
import org.melvorix.cyber.section.impl.content.presentation.adapter.header.headerAdapterDelegate
import org.melvorix.cyber.section.impl.teamdetails.team_details.presentation.lineup.bestheroes.bestHeroAdapterDelegate
import org.melvorix.cyber.section.impl.teamdetails.team_details.presentation.lineup.bestheroes.bestHeroesHeaderAdapterDelegate
import org.melvorix.cyber.section.impl.teamdetails.team_details.presentation.lineup.player.playerAdapterDelegate
import org.melvorix.cyber.section.impl.teamdetails.team_details.presentation.lineup.playerinfo.playerInfoFieldAdapterDelegate
import org.melvorix.cyber.section.impl.teamdetails.team_details.presentation.transfers.teamDetailsTransferAdapterDelegate
import org.melvorix.ui_common.viewcomponents.recycler.adapters.BaseDelegateAdapter

class TeamDetailsAdapter(
    cyberGamesItemClickListener: CyberGamesItemClickListener,
) : BaseDelegateAdapter() {

    init {
        // Only the player and transfer delegates receive the listener, so they are the only rows
        // that can report clicks through it.
        delegatesManager.addDelegate(headerAdapterDelegate())
            .addDelegate(playerAdapterDelegate(cyberGamesItemClickListener))
            .addDelegate(playerInfoFieldAdapterDelegate())
            .addDelegate(bestHeroesHeaderAdapterDelegate())
            .addDelegate(bestHeroAdapterDelegate())
            .addDelegate(teamDetailsTransferAdapterDelegate(cyberGamesItemClickListener))
    }
}

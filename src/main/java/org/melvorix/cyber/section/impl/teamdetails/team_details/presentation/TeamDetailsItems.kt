/*
 * Builds the lineup tab's rows from the team's members and lineup, and LineupRecyclerHelper puts
 * them on the recycler. Members are matched to lineup places by id, and selectedPlayerIds decides
 * which players are expanded with their info fields and best heroes. Transfers of all members are
 * merged into one list under a header.
 */
package org.melvorix.cyber.section.impl.teamdetails.team_details.presentation

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.melvorix.client1.R
import org.melvorix.cyber.section.impl.content.presentation.adapter.header.HeaderUiModel
import org.melvorix.cyber.section.impl.teamdetails.team_details.presentation.lineup.bestheroes.BestHeroItem
import org.melvorix.cyber.section.impl.teamdetails.team_details.presentation.lineup.bestheroes.BestHeroesHeaderItem
import org.melvorix.cyber.section.impl.teamdetails.team_details.presentation.lineup.player.PlayerItem
import org.melvorix.cyber.section.impl.teamdetails.team_details.presentation.lineup.playerinfo.buildInfoFields
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import resourcemanager.ResourceManager
import t91.TeamDetailsTransferItem
import t91.TransferTeam
import teammodels.LineupItem
import teammodels.TeamPlayerInfo
import teammodels.TransferTeamInfo

/**
 * The lineup tab's rows: the lineup (a selected player followed by their info and best heroes),
 * then the members' transfers, newest first.
 */
fun buildTeamDetailsItems(
    resourceManager: ResourceManager,
    selectedPlayerIds: List<Long>,
    teamMembers: List<TeamPlayerInfo>,
    lineup: List<LineupItem>,
): List<AdapterItem> = buildList {
    // With duplicate ids the last member wins.
    val members = teamMembers.associateBy { it.id }
    // The header depends only on the lineup being non-empty, so it shows even if no place matches
    // a member.
    if (lineup.isNotEmpty()) add(HeaderUiModel(resourceManager.getString(R.string.cyber_team_lineup)))
    // A place whose playerId has no member is skipped and gets no row.
    lineup.forEach { place ->
        val member = members[place.playerId] ?: return@forEach
        val selected = place.playerId in selectedPlayerIds
        add(PlayerItem(member.id, member.nickname, member.name, place.role, member.image, selected))
        if (selected) {
            // buildInfoFields is told whether this player has no best heroes.
            addAll(member.buildInfoFields(place.bestHeroes.isEmpty(), resourceManager))
            if (place.bestHeroes.isNotEmpty()) {
                add(BestHeroesHeaderItem(member.id, resourceManager.getString(R.string.cyber_best_heroes)))
                place.bestHeroes.forEach { add(BestHeroItem(member.id, it)) }
            }
        }
    }
    // Each transfer is paired with its member, and all are sorted by date, newest first. The sort
    // is stable, so ties keep member order. For example, A's transfers on the 1st and 3rd and B's
    // on the 2nd give 3rd (A), 2nd (B), 1st (A).
    val transfers = teamMembers.flatMap { member -> member.transfers.map { member to it } }.sortedByDescending { it.second.date }
    if (transfers.isNotEmpty()) add(HeaderUiModel(resourceManager.getString(R.string.cyber_team_transfers)))
    transfers.forEach { (member, transfer) ->
        add(
            TeamDetailsTransferItem(
                transfer.id, transfer.date, member.nickname, member.image,
                transfer.oldTeam.toTransferTeam(), transfer.newTeam.toTransferTeam(), member,
            ),
        )
    }
}

/**
 * Every transfer team gets the same placeholder logo drawable.
 */
private fun TransferTeamInfo.toTransferTeam() = TransferTeam(logo, R.drawable.cybergames_team_logo_placeholder, name, role)

/** Puts the lineup list on its recycler and hands it new rows. */
class LineupRecyclerHelper {
    private var adapter: TeamDetailsAdapter? = null

    fun attach(recyclerView: RecyclerView, adapter: TeamDetailsAdapter) {
        this.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
    }

    fun submitList(items: List<AdapterItem>) {
        // Ignored until attach has set the adapter.
        adapter?.items = items
    }
}

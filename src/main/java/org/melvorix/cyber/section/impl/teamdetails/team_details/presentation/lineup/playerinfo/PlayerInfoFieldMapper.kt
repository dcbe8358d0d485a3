/*
 * Turns a TeamPlayerInfo into info-field rows, and backgroundFor picks each row's drawable
 * depending on whether the row is marked last.
 */
package org.melvorix.cyber.section.impl.teamdetails.team_details.presentation.lineup.playerinfo

import jj4.ResourceManager
import r91.TeamPlayerInfo
import w41.DrawableResources
import xj.StringResources

fun backgroundFor(last: Boolean): Int =
    if (last) DrawableResources.cybergames_team_details_last_info_field_bg
    else DrawableResources.cybergames_team_details_info_field_bg

fun TeamPlayerInfo.buildInfoFields(last: Boolean, resourceManager: ResourceManager): List<PlayerInfoFieldUiModel> {
    val list = mutableListOf<PlayerInfoFieldUiModel>()
    // An empty nationality gives an empty list, so no row is shown; otherwise the list holds
    // exactly one nationality row.
    if (nationality.isNotEmpty()) {
        list.add(
            PlayerInfoFieldUiModel(
                resourceManager.getString(StringResources.reg_nationality_x),
                nationality,
                backgroundFor(last),
            ),
        )
    }
    return list
}

package org.melvorix.cyber.section.api.teamdetails.presentation

import java.io.Serializable

/** Which team a team details screen shows: [sportSection] is the cyber discipline (sub-sport) id. */
data class TeamDetailsParams(
    val teamId: Long,
    val sportSection: Long,
    val teamName: String,
) : Serializable {
    companion object {
        const val KEY = "team_details_params"
    }
}

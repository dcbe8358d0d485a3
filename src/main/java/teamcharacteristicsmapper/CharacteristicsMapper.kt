/*
 * Maps the characteristics reply to the domain model, putting an empty string for a missing name
 * and empty lists for missing strengths or weaknesses.
 */
package teamcharacteristicsmapper

import teamcharacteristicsmodel.TeamCharacteristics
import teamcharacteristicsresponse.CharacteristicsResponse

object CharacteristicsMapper {
    /** No value: no teams. */
    fun map(response: CharacteristicsResponse?): TeamCharacteristics = TeamCharacteristics(
        response?.teams.orEmpty().map { TeamCharacteristics.Team(it.name.orEmpty(), it.strengths.orEmpty(), it.weaknesses.orEmpty()) }
    )
}

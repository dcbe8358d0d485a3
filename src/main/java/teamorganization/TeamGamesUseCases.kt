package teamorganization

import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.popular.impl.data.PopularEvent

/** A team's facts as the server works them out ([country]: empty when unknown; [since]: its first transfer's date). */
class TeamInformation(
    val name: String? = null,
    val country: String? = null,
    val players: Int = 0,
    val transfers: Int = 0,
    val since: String? = null,
)

/** Loads the games (line and live) a team of a discipline plays. */
class TeamGamesUseCase @Inject constructor(private val serviceGenerator: ServiceGenerator) {
    suspend operator fun invoke(sportSection: Long, teamId: Long): List<PopularEvent> =
        serviceGenerator.getService(CyberTeamApi::class).games(sportSection, teamId).value()
}

/** Loads a team's facts of a discipline. */
class TeamInformationUseCase @Inject constructor(private val serviceGenerator: ServiceGenerator) {
    suspend operator fun invoke(sportSection: Long, teamId: Long): TeamInformation =
        serviceGenerator.getService(CyberTeamApi::class).information(sportSection, teamId).value()
}

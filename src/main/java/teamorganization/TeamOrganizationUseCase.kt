/*
 * Reads a cyber team's data from the server through Retrofit. CyberTeamApi declares three GET
 * calls, and each takes the discipline as subSportId along with the team id.
 * TeamOrganizationUseCase calls the organization endpoint and turns its nullable response classes
 * into the non-null models of teammodels. Where the server sent nothing, it gives empty text, zero
 * ids and empty lists.
 */
package teamorganization

import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.core.data.ApiResponse
import org.melvorix.popular.impl.data.PopularEvent
import retrofit2.http.GET
import retrofit2.http.Query
import teammodels.LineupItem
import teammodels.PlayerTransfer
import teammodels.TeamOrganization
import teammodels.TeamPlayerInfo
import teammodels.TransferTeamInfo

/** The cyber teams part of the server: a team's members with their transfers, and its lineup. */
interface CyberTeamApi {
    @GET("CyberGames/Team/Organization")
    suspend fun organization(@Query("subSportId") subSportId: Long, @Query("teamId") teamId: Long): ApiResponse<TeamOrganizationResponse>

    @GET("CyberGames/Team/Games")
    suspend fun games(@Query("subSportId") subSportId: Long, @Query("teamId") teamId: Long): ApiResponse<List<PopularEvent>>

    @GET("CyberGames/Team/Information")
    suspend fun information(@Query("subSportId") subSportId: Long, @Query("teamId") teamId: Long): ApiResponse<TeamInformation>
}

/**
 * Every field of these response classes is nullable or defaulted; the use case's mapping below is
 * where the missing values are filled.
 */
class TeamOrganizationResponse(val members: List<MemberResponse>? = null, val lineup: List<LineupResponse>? = null)

class MemberResponse(
    val id: Long = 0,
    val nickname: String? = null,
    val name: String? = null,
    val image: String? = null,
    val nationality: String? = null,
    val transfers: List<TransferResponse>? = null,
)

class TransferResponse(val id: Long = 0, val date: String? = null, val oldTeam: TeamResponse? = null, val newTeam: TeamResponse? = null)

class TeamResponse(val id: Long = 0, val name: String? = null, val logo: String? = null, val role: String? = null)

class LineupResponse(val playerId: Long = 0, val role: String? = null, val bestHeroes: List<String>? = null)

/** Loads a team's organization (members and lineup) of a discipline. */
class TeamOrganizationUseCase @Inject constructor(private val serviceGenerator: ServiceGenerator) {

    /**
     * sportSection is sent as subSportId. A missing members or lineup list gives an empty list, so
     * TeamOrganization never holds null lists.
     */
    suspend operator fun invoke(sportSection: Long, teamId: Long): TeamOrganization {
        val response = serviceGenerator.getService(CyberTeamApi::class).organization(sportSection, teamId).value()
        return TeamOrganization(
            response.members.orEmpty().map { member ->
                TeamPlayerInfo(
                    member.id, member.nickname.orEmpty(), member.name.orEmpty(), member.image.orEmpty(),
                    member.nationality.orEmpty(), member.transfers.orEmpty().map { it.toModel() },
                )
            },
            response.lineup.orEmpty().map { LineupItem(it.playerId, it.role.orEmpty(), it.bestHeroes.orEmpty()) },
        )
    }

    /**
     * Each transfer keeps its id and the server's date text, which becomes empty when absent.
     */
    private fun TransferResponse.toModel() = PlayerTransfer(id, date.orEmpty(), oldTeam.toModel(), newTeam.toModel())

    /**
     * Declared on a nullable receiver so a transfer without an old or new team still maps: null
     * gives TransferTeamInfo(0, "", "", "").
     */
    private fun TeamResponse?.toModel() = TransferTeamInfo(this?.id ?: 0, this?.name.orEmpty(), this?.logo.orEmpty(), this?.role.orEmpty())
}

/*
 * The squad answer as it arrives, with every field nullable; mapToTeamSquadModel fills the gaps.
 */
package teamsquadresponse

class TeamSquadResponse(val team: String? = null, val championships: List<Championship>? = null) {
    class Championship(val name: String? = null, val players: List<Player>? = null)
    class Player(val name: String? = null, val number: Int? = null, val position: String? = null)
}

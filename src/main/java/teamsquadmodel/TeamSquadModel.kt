package teamsquadmodel

/** A team's squad in each championship it plays. */
data class TeamSquadModel(val team: String, val championships: List<Championship>) {
    data class Championship(val name: String, val players: List<Player>)
    data class Player(val name: String, val number: Int, val position: String)
}

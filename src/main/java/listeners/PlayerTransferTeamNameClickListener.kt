package listeners

/** A tap on a team's name in the transfers sheet. */
fun interface PlayerTransferTeamNameClickListener {
    fun onTeamNameClick(teamId: Long, teamName: String)
}

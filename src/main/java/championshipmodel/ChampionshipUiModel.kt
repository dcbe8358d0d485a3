package championshipmodel

/** A championship's chip over the squad; [selected] marks the one shown. */
data class ChampionshipUiModel(val name: String, val selected: Boolean)

package models

/** The number of the player's last action in the game on the server (0: none yet). */
data class LastAction(val actionNumber: Int) {
    companion object {
        fun empty() = LastAction(0)
    }
}

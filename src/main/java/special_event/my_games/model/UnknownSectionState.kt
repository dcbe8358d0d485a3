package special_event.my_games.model

/**
 * Does not implement MyGamesSectionState, so it has no status field.
 */
object UnknownSectionState {
    override fun toString(): String = "Unknown"

    // Fixed hash, as for a singleton data object
    override fun hashCode(): Int = -2075863706
}

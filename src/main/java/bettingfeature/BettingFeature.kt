package bettingfeature

/** The betting part of a game page. */
interface BettingFeature {

    /** The page (an ancestor fragment) the betting parts bet on: its game and the title over the bets. */
    interface BettingFeatureProvider {
        val bettingGameId: Long
        val bettingTitle: String
    }
}

package analytics

/** The bets' analytics, under the package the fin-bet pages import it from. */
typealias BetAnalytics = hs.BetAnalytics

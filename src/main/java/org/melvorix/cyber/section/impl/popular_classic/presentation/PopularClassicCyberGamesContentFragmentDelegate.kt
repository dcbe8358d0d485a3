package org.melvorix.cyber.section.impl.popular_classic.presentation

/** Puts the esports tab's rows on its list and hands it new rows (the team page's list helper). */
typealias PopularClassicCyberGamesContentFragmentDelegate = adapters.DelegationAdapter

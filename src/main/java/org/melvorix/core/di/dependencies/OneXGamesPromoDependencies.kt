package org.melvorix.core.di.dependencies

import org.melvorix.games_list.di.OneXGamesSectionDependencies

/** What the app gives the 1x games promo screen. */
interface OneXGamesPromoDependencies : OneXGamesSectionDependencies

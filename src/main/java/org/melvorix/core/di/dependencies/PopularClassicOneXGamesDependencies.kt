package org.melvorix.core.di.dependencies

import org.melvorix.games_list.di.OneXGamesSectionDependencies

/** What the app gives the popular "classic" 1x games tab. */
interface PopularClassicOneXGamesDependencies : OneXGamesSectionDependencies

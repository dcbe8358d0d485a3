package dependencies

import org.melvorix.games_list.di.OneXGamesSectionDependencies

/** What the app gives the popular 1x games tab. */
interface PopularOneXGamesDependencies : OneXGamesSectionDependencies

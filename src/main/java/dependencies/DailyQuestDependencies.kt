package dependencies

import org.melvorix.games_list.di.OneXGamesSectionDependencies

/** What the app gives the daily quest screen. */
interface DailyQuestDependencies : OneXGamesSectionDependencies

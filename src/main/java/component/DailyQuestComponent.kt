/*
 * Builds the daily quest screen's graph from DailyQuestDependencies. The fragment is injected, and
 * the assisted Factory creates DailyQuestViewModel with a SavedStateHandle the caller supplies at
 * creation time.
 */
package component

import androidx.lifecycle.SavedStateHandle
import dagger.Component
import dagger.assisted.AssistedFactory
import dependencies.DailyQuestDependencies
import org.melvorix.games_section.feature.daily_quest.presentation.fragments.DailyQuestFragment
import org.melvorix.games_section.feature.daily_quest.presentation.viewModels.DailyQuestViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** The daily quest screen. */
@Component(dependencies = [DailyQuestDependencies::class])
interface DailyQuestComponent {

    fun inject(fragment: DailyQuestFragment)

    @AssistedFactory
    interface Factory : ViewModelFactory2<DailyQuestViewModel> {
        // The handle comes from the caller, not from the graph.
        override fun create(savedStateHandle: SavedStateHandle): DailyQuestViewModel
    }

    @Component.Factory
    interface ComponentFactory {
        fun create(dependencies: DailyQuestDependencies): DailyQuestComponent
    }
}

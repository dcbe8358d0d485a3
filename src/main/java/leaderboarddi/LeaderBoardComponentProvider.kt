/*
 * Builds the leaderboard tabs' Dagger graph from the cyber section dependencies.
 * LeaderBoardTabsModule puts a CS ranking view model into the view-model map under its class key,
 * and CyberViewModelFactoryModule is included alongside it. The component injects the ranking
 * fragment, and the Application exposes it through LeaderBoardComponentProvider.
 */
package leaderboarddi

import androidx.lifecycle.ViewModel
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import di.ComponentFactory
import org.melvorix.cyber.section.impl.di.CyberSectionDependencies
import org.melvorix.cyber.section.impl.di.CyberViewModelFactoryModule
import org.melvorix.cyber.section.impl.leaderboard.data.GetCyberRankingUseCase
import org.melvorix.cyber.section.impl.leaderboard.presentation.ranking.LeaderBoardCSRankingFragment
import org.melvorix.cyber.section.impl.leaderboard.presentation.ranking.LeaderBoardCSRankingViewModel
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewmodel.core.ViewModelKey
import qd.AppDispatchers

/** The leaderboard's tabs' components, as the Application serves them. */
fun interface LeaderBoardComponentProvider : ComponentFactory {
    /**
     * Takes no arguments, so the component is built with nothing screen-specific such as a router.
     */
    fun leaderBoardComponent(): LeaderBoardTabsComponent
}

@Component(dependencies = [CyberSectionDependencies::class], modules = [LeaderBoardTabsModule::class, CyberViewModelFactoryModule::class])
interface LeaderBoardTabsComponent {
    fun inject(fragment: LeaderBoardCSRankingFragment)

    @Component.Factory
    interface Factory {
        fun create(dependencies: CyberSectionDependencies): LeaderBoardTabsComponent
    }
}

@Module
object LeaderBoardTabsModule {
    /**
     * The view model takes no SavedStateHandle, so every argument it needs comes from the graph.
     */
    @Provides
    @IntoMap
    @ViewModelKey(LeaderBoardCSRankingViewModel::class)
    fun csRankingViewModel(
        getCyberRankingUseCase: GetCyberRankingUseCase,
        lottieConfigurator: LottieConfigurator,
        dispatchers: AppDispatchers,
    ): ViewModel = LeaderBoardCSRankingViewModel(getCyberRankingUseCase, lottieConfigurator, dispatchers)
}

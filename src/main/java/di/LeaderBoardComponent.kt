/*
 * Wires the cyber leaderboard page. LeaderBoardComponent takes CyberSectionDependencies plus the
 * screen params and router as bound instances, LeaderBoardModule turns those two into a view-model
 * factory, and inject hands that factory to the fragment. LeaderBoardComponentFactory is the
 * app-facing entry that takes only the params.
 */
package di

import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import org.melvorix.cyber.section.api.presentation.LeaderBoardScreenParams
import org.melvorix.cyber.section.impl.di.CyberSectionDependencies
import org.melvorix.cyber.section.impl.leaderboard.presentation.main.LeaderBoardFragment
import org.melvorix.cyber.section.impl.leaderboard.presentation.main.LeaderBoardViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** The cyber leaderboard page, as the Application serves it ([Router]: the one of the tab it opened in). */
fun interface LeaderBoardComponentFactory : ComponentFactory {
    fun create(params: LeaderBoardScreenParams): LeaderBoardComponent
}

@Component(dependencies = [CyberSectionDependencies::class], modules = [LeaderBoardModule::class])
interface LeaderBoardComponent {
    fun inject(fragment: LeaderBoardFragment)

    @Component.Factory
    interface Factory {
        fun create(
            dependencies: CyberSectionDependencies,
            @BindsInstance params: LeaderBoardScreenParams,
            @BindsInstance router: Router,
        ): LeaderBoardComponent
    }
}

/**
 * A plain fun interface, not generated by Dagger; the module supplies its implementation as a
 * lambda.
 */
fun interface LeaderBoardViewModelFactory : ViewModelFactory2<LeaderBoardViewModel>

@Module
object LeaderBoardModule {
    @Provides
    fun viewModelFactory(params: LeaderBoardScreenParams, router: Router): LeaderBoardViewModelFactory =
        LeaderBoardViewModelFactory { handle -> LeaderBoardViewModel(handle, params, router) }
}

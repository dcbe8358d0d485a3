/*
 * Dagger setup for the players statistic's info and selectors bottom sheets. InfoComponent has no
 * component dependencies; its only bound input is the PlayersStatisticCricketLocalDataSource
 * handed to its factory, and InfoModule builds both sheets' view models from that same instance,
 * so the two sheets read shared data. InfoDependencyFactory is the app-facing entry, taking the
 * router plus game, sport and team ids.
 */
package statisticdi

import androidx.lifecycle.ViewModel
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import org.melvorix.statistic.player.impl.player.players_statistic.presentation.dialogs.InfoBottomSheetFragment
import org.melvorix.statistic.player.impl.player.players_statistic.presentation.dialogs.SelectorsBottomSheetFragment
import org.melvorix.statistic.player.impl.player.players_statistic.presentation.viewmodels.InfoBottomSheetViewModel
import org.melvorix.statistic.player.impl.player.players_statistic.presentation.viewmodels.SelectorsBottomSheetViewModel
import org.melvorix.statistic.player.impl.player.players_statistic_cricket.data.PlayersStatisticCricketLocalDataSource
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelKey

/** What the app serves the players statistic's info and selectors sheets under its class: their component (the sheets read the table shown). */
fun interface InfoDependencyFactory {
    fun create(router: Router, gameId: String, sportId: Long, teamId: String): InfoComponent
}

@Component(modules = [InfoModule::class])
interface InfoComponent {

    fun inject(fragment: InfoBottomSheetFragment)

    fun inject(fragment: SelectorsBottomSheetFragment)

    @Component.Factory
    interface Factory {
        // The data source is bound as an instance and not created in this graph, so the caller of
        // create decides which instance both view models receive.
        fun create(@BindsInstance localDataSource: PlayersStatisticCricketLocalDataSource): InfoComponent
    }
}

@Module
object InfoModule {

    @Provides
    @IntoMap
    @ViewModelKey(InfoBottomSheetViewModel::class)
    fun info(localDataSource: PlayersStatisticCricketLocalDataSource): ViewModel = InfoBottomSheetViewModel(localDataSource)

    @Provides
    @IntoMap
    @ViewModelKey(SelectorsBottomSheetViewModel::class)
    fun selectors(localDataSource: PlayersStatisticCricketLocalDataSource): ViewModel = SelectorsBottomSheetViewModel(localDataSource)
}

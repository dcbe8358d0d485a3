/*
 * Dagger graph of a special event's my-games tab, scoped to SpecialEventScope. Its factory takes
 * the special-event dependencies and binds the router plus four per-screen values (event id,
 * title, tag and screen source) as named instances. MyGamesComponentFactory is the entry point
 * without the dependencies argument. MyGamesViewModelFactory is the assisted factory of the view
 * model.
 */
package mygamesdi

import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import javax.inject.Named
import org.melvorix.special_event.impl.di.SpecialEventDataModule
import org.melvorix.special_event.impl.di.SpecialEventDependencies
import org.melvorix.special_event.impl.games.SpecialEventScope
import org.melvorix.special_event.impl.my_games.presentation.MyGamesFragment
import org.melvorix.special_event.impl.my_games.presentation.MyGamesViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

@SpecialEventScope
@Component(dependencies = [SpecialEventDependencies::class], modules = [SpecialEventDataModule::class])
interface MyGamesComponent {

    fun inject(fragment: MyGamesFragment)

    @Component.Factory
    interface Factory {
        // Title, tag and screen source are all String, so only their @Named qualifiers keep them
        // apart. Injection sites must use the same TITLE, TAG and SCREEN constants.
        fun create(
            dependencies: SpecialEventDependencies,
            @BindsInstance router: Router,
            @BindsInstance @Named(MyGamesViewModel.EVENT_ID) eventId: Int,
            @BindsInstance @Named(TITLE) title: String,
            @BindsInstance @Named(TAG) tag: String,
            @BindsInstance @Named(SCREEN) screenSource: String,
        ): MyGamesComponent
    }

    companion object {
        const val TITLE = "MY_GAMES_TITLE"
        const val TAG = "MY_GAMES_TAG"
        const val SCREEN = "MY_GAMES_SCREEN"
    }
}

/** The my-games tab's component, as the Application serves it. */
fun interface MyGamesComponentFactory {
    /**
     * Its parameters follow the component factory's order without the dependencies. The three
     * Strings are positional, so callers must keep title, tag and screenSource in this order.
     */
    fun create(router: Router, eventId: Int, title: String, tag: String, screenSource: String): MyGamesComponent
}

@AssistedFactory
interface MyGamesViewModelFactory : ViewModelFactory2<MyGamesViewModel>

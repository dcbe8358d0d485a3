/*
 * Builds a game page's dependency graph. The app registers a GameScreenComponentFactory with its
 * ComponentProvider, and fragments fetch that factory through gameScreenComponent. The component
 * gives out view model factories and the markets subcomponent, and injects the page fragment.
 */
package org.melvorix.sportgame.impl.game_screen.di

import androidx.fragment.app.Fragment
import dagger.Component
import di.ComponentProvider
import org.melvorix.sportgame.impl.betting.di.BettingMarketsComponent
import org.melvorix.popular.impl.di.PopularDependencies
import org.melvorix.sportgame.impl.game_screen.presentation.GameScreenFragment
import org.melvorix.sportgame.impl.game_screen.presentation.GameScreenViewModel
import org.melvorix.sportgame.impl.markets_settings.presentation.MarketsSettingsViewModel

/** A sport game page's component. */
@Component(dependencies = [PopularDependencies::class])
interface GameScreenComponent {

    fun viewModelFactory(): GameScreenViewModel.Factory

    fun marketsSettingsViewModelFactory(): MarketsSettingsViewModel.Factory

    fun bettingMarketsComponent(): BettingMarketsComponent

    fun inject(fragment: GameScreenFragment)

    @Component.Factory
    interface Factory {
        fun create(dependencies: PopularDependencies): GameScreenComponent
    }
}

/** What the app registers under this class: builds a game page's component. */
fun interface GameScreenComponentFactory {
    fun create(): GameScreenComponent
}

/**
 * Each call asks the factory for a new component. An application that is not a ComponentProvider,
 * a missing registration, or an entry of another type all end in IllegalStateException.
 */
fun Fragment.gameScreenComponent(): GameScreenComponent {
    val factory = (requireActivity().application as? ComponentProvider)?.dependencies?.get(GameScreenComponentFactory::class.java)?.get()
        as? GameScreenComponentFactory
        ?: throw IllegalStateException("Cannot create dependency ${GameScreenComponentFactory::class.java}")
    return factory.create()
}

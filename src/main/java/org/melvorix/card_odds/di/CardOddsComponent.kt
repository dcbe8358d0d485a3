/*
 * Dagger graph for the Card Odds game screen, built over the games core dependencies. It injects
 * the game fragment and supplies an assisted factory that creates CardOddsGameViewModel with a
 * SavedStateHandle given at creation time.
 */
package org.melvorix.card_odds.di

import androidx.lifecycle.SavedStateHandle
import dagger.Component
import dagger.assisted.AssistedFactory
import org.melvorix.card_odds.presentation.game.CardOddsGameFragment
import org.melvorix.card_odds.presentation.game.CardOddsGameViewModel
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** Card Odds' game screen, built by its holder. */
@Component(dependencies = [GamesCoreDependencies::class])
interface CardOddsComponent {

    fun inject(fragment: CardOddsGameFragment)

    /**
     * Dagger generates this factory. Only the SavedStateHandle is passed in; every other
     * constructor argument comes from the graph.
     */
    @AssistedFactory
    interface Factory : ViewModelFactory2<CardOddsGameViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): CardOddsGameViewModel
    }

    @Component.Factory
    interface ComponentFactory {
        fun create(dependencies: GamesCoreDependencies): CardOddsComponent
    }
}

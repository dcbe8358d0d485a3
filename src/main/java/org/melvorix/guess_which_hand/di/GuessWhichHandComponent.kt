package org.melvorix.guess_which_hand.di

import dagger.Component
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.guess_which_hand.presenter.holder.GuessWhichHandHolderFragment

/** Guess Which Hand: its holder. */
@Component(dependencies = [GamesCoreDependencies::class])
interface GuessWhichHandComponent {

    fun inject(fragment: GuessWhichHandHolderFragment)

    @Component.Factory
    interface Factory {
        fun create(dependencies: GamesCoreDependencies): GuessWhichHandComponent
    }
}

/*
 * Dagger wiring for the games cashback screen: Factory builds the component from the games
 * section's dependencies, inject fills CashbackFragment, and the assisted ViewModelFactory creates
 * CashbackViewModel from a SavedStateHandle given at creation.
 */
package org.melvorix.games_section.feature.cashback.di

import androidx.lifecycle.SavedStateHandle
import dagger.Component
import dagger.assisted.AssistedFactory
import org.melvorix.games_list.di.OneXGamesSectionDependencies
import org.melvorix.games_section.feature.cashback.presentation.fragments.CashbackFragment
import org.melvorix.games_section.feature.cashback.presentation.viewModels.CashbackViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** The games cashback screen. */
@Component(dependencies = [OneXGamesSectionDependencies::class])
interface CashbackComponent {

    fun inject(fragment: CashbackFragment)

    /**
     * CashbackFragment receives this through inject and passes it to its viewModels delegate.
     */
    @AssistedFactory
    interface ViewModelFactory : ViewModelFactory2<CashbackViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): CashbackViewModel
    }

    @Component.Factory
    interface Factory {
        fun create(dependencies: OneXGamesSectionDependencies): CashbackComponent
    }
}

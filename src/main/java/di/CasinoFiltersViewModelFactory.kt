package di

import dagger.assisted.AssistedFactory
import org.melvorix.casino.category.presentation.CasinoFiltersViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** Makes the casino filters' view model around the screen's saved state. */
@AssistedFactory
interface CasinoFiltersViewModelFactory : ViewModelFactory2<CasinoFiltersViewModel>

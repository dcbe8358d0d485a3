package di

import androidx.lifecycle.SavedStateHandle
import dagger.assisted.AssistedFactory
import org.melvorix.toto_jackpot.impl.presentation.fragments.bet.TotoJackpotMakeBetDialogViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** The toto bet sheet's part of the toto component: its view model's factory. */
internal interface TotoJackpotMakeBetDialogComponent {
    @AssistedFactory
    interface TotoJackpotMakeBetDialogViewModelFactory : ViewModelFactory2<TotoJackpotMakeBetDialogViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): TotoJackpotMakeBetDialogViewModel
    }
}

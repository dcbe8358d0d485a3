package di

import androidx.lifecycle.SavedStateHandle
import dagger.assisted.AssistedFactory
import org.melvorix.core.presentation.balance.OnexGameBalanceFragment
import org.melvorix.core.presentation.balance.OnexGameBalanceViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** The part of the games core the balance panel takes; GamesCoreComponent serves it. */
interface GameComponent {

    fun inject(fragment: OnexGameBalanceFragment)

    @AssistedFactory
    interface Factory : ViewModelFactory2<OnexGameBalanceViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): OnexGameBalanceViewModel
    }
}

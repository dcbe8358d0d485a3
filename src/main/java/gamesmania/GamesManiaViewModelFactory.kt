package gamesmania

import androidx.lifecycle.SavedStateHandle
import dagger.assisted.AssistedFactory
import org.melvorix.games_mania.presentation.game.GamesManiaGameViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** Games Mania's game view model, built with its saved state. */
@AssistedFactory
interface GamesManiaViewModelFactory : ViewModelFactory2<GamesManiaGameViewModel> {
    override fun create(savedStateHandle: SavedStateHandle): GamesManiaGameViewModel
}

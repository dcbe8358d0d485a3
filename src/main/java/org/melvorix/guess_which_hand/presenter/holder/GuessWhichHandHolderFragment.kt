package org.melvorix.guess_which_hand.presenter.holder

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import javax.inject.Inject
import org.melvorix.core.di.GamesCoreComponent
import org.melvorix.core.presentation.holder.OnexGamesHolderFragment
import org.melvorix.core.presentation.holder.OnexGamesHolderViewModel
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.guess_which_hand.di.DaggerGuessWhichHandComponent
import org.melvorix.guess_which_hand.presenter.game.GuessWhichHandGameFragment
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory

/** Guess Which Hand in the games holder. */
class GuessWhichHandHolderFragment : OnexGamesHolderFragment() {

    @Inject
    lateinit var viewModelFactory: GamesCoreComponent.ViewModelFactory

    override val viewModel: OnexGamesHolderViewModel by viewModels { ViewModelFactory(this, viewModelFactory) }

    override fun injectDependencies() {
        DaggerGuessWhichHandComponent.factory().create(gamesCoreDependencies()).inject(this)
        setGameType(OneXGamesType.LEFT_RIGHT_HAND)
    }

    override fun createGameFragment(): Fragment = GuessWhichHandGameFragment()

    /** The game has no background art of its own. */
    override fun loadBackground(image: AppCompatImageView) = Unit

    companion object {
        fun newInstance(gameBonus: GameBonus): GuessWhichHandHolderFragment =
            GuessWhichHandHolderFragment().apply { setGameBonus(gameBonus) }
    }
}

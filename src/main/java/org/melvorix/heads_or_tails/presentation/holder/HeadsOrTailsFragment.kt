/*
 * Hosts Heads or Tails inside the shared games holder: it builds its own Dagger component from the
 * holder's core dependencies, injects itself, marks the game type, and supplies the game fragment
 * and the background art. The view model factory goes into a lateinit field that the viewModels
 * delegate reads on first access, so injectDependencies must run before viewModel is first read.
 */
package org.melvorix.heads_or_tails.presentation.holder

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import di.DaggerHeadsOrTailsComponent
import di.HeadsOrTailsComponent
import javax.inject.Inject
import org.melvorix.core.di.GamesCoreComponent
import org.melvorix.core.presentation.dali.res.HeadsOrTailsImageDali
import org.melvorix.core.presentation.holder.OnexGamesHolderFragment
import org.melvorix.core.presentation.holder.OnexGamesHolderViewModel
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.presentation.game.HeadsOrTailsGameFragment
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory

/** Heads or Tails in the games holder. */
class HeadsOrTailsFragment : OnexGamesHolderFragment() {

    @Inject
    lateinit var viewModelFactory: GamesCoreComponent.ViewModelFactory

    override val viewModel: OnexGamesHolderViewModel by viewModels {
        ViewModelFactory(this, viewModelFactory)
    }

    /**
     * Built once on first use; headsOrTailsComponent() hands this same instance to the game
     * screens.
     */
    private val component: HeadsOrTailsComponent by lazy {
        DaggerHeadsOrTailsComponent.factory().create(gamesCoreDependencies())
    }

    fun headsOrTailsComponent(): HeadsOrTailsComponent = component

    override fun injectDependencies() {
        component.inject(this)
        setGameType(OneXGamesType.HEAD_AND_TAIL)
    }

    override fun createGameFragment(): Fragment = HeadsOrTailsGameFragment()

    override fun loadBackground(image: AppCompatImageView) {
        // The background resource comes from the game's art set and is loaded into the holder's
        // image view.
        HeadsOrTailsImageDali().run { loadImage(getBackgroundRes(), image) }
    }

    companion object {
        fun newInstance(gameBonus: GameBonus): HeadsOrTailsFragment =
            HeadsOrTailsFragment().apply { setGameBonus(gameBonus) }
    }
}

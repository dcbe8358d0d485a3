/*
 * Hosts Dragon's Gold in the games holder. It owns the game's Dagger component, injects itself
 * from it and sets the game type. It makes the game fragment, which reaches back for this same
 * component to inject itself. It also loads the game's background and offers a factory that sets
 * the bonus.
 */
package org.melvorix.dragons_gold.presentation.holder

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.viewModels
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import javax.inject.Inject
import org.melvorix.dragons_gold.di.DragonsGoldComponent
import org.melvorix.dragons_gold.di.DaggerDragonsGoldComponent
import org.melvorix.dragons_gold.presentation.game.DragonsGoldGameFragment
import org.melvorix.core.di.GamesCoreComponent
import org.melvorix.core.presentation.holder.OnexGamesHolderFragment
import org.melvorix.core.presentation.holder.OnexGamesHolderViewModel
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory

/** Dragon's Gold in the games holder. */
class DragonsGoldFragment : OnexGamesHolderFragment() {

    @Inject
    lateinit var viewModelFactory: GamesCoreComponent.ViewModelFactory

    override val viewModel: OnexGamesHolderViewModel by viewModels { ViewModelFactory(this, viewModelFactory) }

    /**
     * Lazy, so it is built once per holder instance on first use and then shared with the child
     * game fragment.
     */
    val component: DragonsGoldComponent by lazy { DaggerDragonsGoldComponent.factory().create(gamesCoreDependencies()) }

    override fun injectDependencies() {
        component.inject(this)
        setGameType(OneXGamesType.DRAGON_GOLD)
    }

    override fun createGameFragment() = DragonsGoldGameFragment()

    override fun loadBackground(image: AppCompatImageView) {
        GlideUtils.loadImage(image, "/static/img/android/games/background/dragonsgold/background.webp")
    }

    companion object {
        /**
         * apply sets the bonus on the new fragment and returns that same fragment.
         */
        fun newInstance(gameBonus: GameBonus): DragonsGoldFragment = DragonsGoldFragment().apply { setGameBonus(gameBonus) }
    }
}

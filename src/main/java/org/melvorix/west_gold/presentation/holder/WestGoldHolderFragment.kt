/*
 * Hosts West Gold in the shared games holder. It builds the game's component on first use, injects
 * itself, sets the game type, creates the game fragment and loads the background image.
 */
package org.melvorix.west_gold.presentation.holder

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.viewModels
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import javax.inject.Inject
import org.melvorix.west_gold.di.WestGoldComponent
import org.melvorix.west_gold.di.DaggerWestGoldComponent
import org.melvorix.west_gold.presentation.game.WestGoldGameFragment
import org.melvorix.core.di.GamesCoreComponent
import org.melvorix.core.presentation.holder.OnexGamesHolderFragment
import org.melvorix.core.presentation.holder.OnexGamesHolderViewModel
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory

/** West Gold in the games holder. */
class WestGoldHolderFragment : OnexGamesHolderFragment() {

    @Inject
    lateinit var viewModelFactory: GamesCoreComponent.ViewModelFactory

    /**
     * Lazy, so the lateinit viewModelFactory is read only on first access and must be injected by
     * then.
     */
    override val viewModel: OnexGamesHolderViewModel by viewModels { ViewModelFactory(this, viewModelFactory) }

    /**
     * Built once per holder on first access; WestGoldGameFragment injects itself from it, so the
     * child shares this graph.
     */
    val component: WestGoldComponent by lazy { DaggerWestGoldComponent.factory().create(gamesCoreDependencies()) }

    override fun injectDependencies() {
        component.inject(this)
        setGameType(OneXGamesType.GOLD_OF_WEST)
    }

    override fun createGameFragment() = WestGoldGameFragment()

    override fun loadBackground(image: AppCompatImageView) {
        GlideUtils.loadImage(image, "/static/img/android/games/background/westgold/background.webp")
    }

    companion object {
        /**
         * The bonus is set inside apply, so the returned fragment already carries it.
         */
        fun newInstance(gameBonus: GameBonus): WestGoldHolderFragment = WestGoldHolderFragment().apply { setGameBonus(gameBonus) }
    }
}

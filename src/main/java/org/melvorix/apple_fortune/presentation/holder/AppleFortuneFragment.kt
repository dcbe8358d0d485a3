/*
 * Hosts Apple of Fortune in the shared games holder. The holder builds the game's Dagger
 * component, injects itself, sets the game type, supplies the game pane and loads the background
 * from a relative image path. The child game fragment reaches this component through its parent,
 * so the property must stay public.
 */
package org.melvorix.apple_fortune.presentation.holder

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.viewModels
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import javax.inject.Inject
import org.melvorix.apple_fortune.di.AppleFortuneComponent
import org.melvorix.apple_fortune.di.DaggerAppleFortuneComponent
import org.melvorix.apple_fortune.presentation.game.AppleFortuneGameFragment
import org.melvorix.core.di.GamesCoreComponent
import org.melvorix.core.presentation.holder.OnexGamesHolderFragment
import org.melvorix.core.presentation.holder.OnexGamesHolderViewModel
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory

/** Apple of Fortune in the games holder. */
class AppleFortuneFragment : OnexGamesHolderFragment() {

    @Inject
    lateinit var viewModelFactory: GamesCoreComponent.ViewModelFactory

    override val viewModel: OnexGamesHolderViewModel by viewModels { ViewModelFactory(this, viewModelFactory) }

    /**
     * Lazy, so it is built on first use from gamesCoreDependencies(). The same instance then
     * serves both this holder and its child pane.
     */
    val component: AppleFortuneComponent by lazy { DaggerAppleFortuneComponent.factory().create(gamesCoreDependencies()) }

    override fun injectDependencies() {
        component.inject(this)
        setGameType(OneXGamesType.APPLE_FORTUNE)
    }

    override fun createGameFragment() = AppleFortuneGameFragment()

    override fun loadBackground(image: AppCompatImageView) {
        GlideUtils.loadImage(image, "/static/img/android/games/background/applefortune/background.webp")
    }

    companion object {
        /**
         * The bonus is set on the new fragment before it is returned, through setGameBonus.
         */
        fun newInstance(gameBonus: GameBonus): AppleFortuneFragment = AppleFortuneFragment().apply { setGameBonus(gameBonus) }
    }
}

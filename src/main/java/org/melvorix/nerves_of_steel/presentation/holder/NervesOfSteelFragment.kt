/*
 * Hosts Nerves of Steel inside the shared games holder. It builds the game's component once from
 * the core dependencies and injects itself. It also sets the game type, creates the game fragment
 * and loads the background through the game's image helper.
 */
package org.melvorix.nerves_of_steel.presentation.holder

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.viewModels
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import javax.inject.Inject
import org.melvorix.core.di.GamesCoreComponent
import org.melvorix.core.presentation.dali.res.NervesOfStealImageDali
import org.melvorix.core.presentation.holder.OnexGamesHolderFragment
import org.melvorix.core.presentation.holder.OnexGamesHolderViewModel
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.nerves_of_steel.di.DaggerNervesOfSteelComponent
import org.melvorix.nerves_of_steel.di.NervesOfSteelComponent
import org.melvorix.nerves_of_steel.presentation.game.NervesOfSteelGameFragment
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory

/** Nerves of Steel in the games holder. */
class NervesOfSteelFragment : OnexGamesHolderFragment() {

    @Inject
    lateinit var viewModelFactory: GamesCoreComponent.ViewModelFactory

    override val viewModel: OnexGamesHolderViewModel by viewModels { ViewModelFactory(this, viewModelFactory) }

    /**
     * The component is lazy, so one instance is built and shared with the child game fragment,
     * which injects through it.
     */
    val component: NervesOfSteelComponent by lazy { DaggerNervesOfSteelComponent.factory().create(gamesCoreDependencies()) }

    override fun injectDependencies() {
        component.inject(this)
        // The type is set as part of injection, once the component has filled in this fragment's
        // fields.
        setGameType(OneXGamesType.NERVES_OF_STEEL)
    }

    override fun createGameFragment() = NervesOfSteelGameFragment()

    override fun loadBackground(image: AppCompatImageView) {
        // The image helper supplies both the background resource and the loading into the given
        // view.
        NervesOfStealImageDali().run { loadImage(getBackgroundRes(), image) }
    }

    companion object {
        /**
         * The bonus is attached before the fragment is returned.
         */
        fun newInstance(gameBonus: GameBonus): NervesOfSteelFragment = NervesOfSteelFragment().apply { setGameBonus(gameBonus) }
    }
}

package org.melvorix.i_do_not_believe.presentation.holder

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import di.ComponentProvider as DependenciesProvider
import utils.appOf
import javax.inject.Inject
import org.melvorix.core.di.GamesCoreComponent
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.core.presentation.holder.OnexGamesHolderFragment
import org.melvorix.core.presentation.holder.OnexGamesHolderViewModel
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.i_do_not_believe.presentation.game.IDoNotBelieveGameFragment
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import v32.DaggerIDoNotBelieveComponent
import v32.IDoNotBelieveComponent
import v32.IDoNotBelieveModule

class IDoNotBelieveFragment : OnexGamesHolderFragment() {

    @Inject
    lateinit var viewModelFactory: GamesCoreComponent.ViewModelFactory
    /**
     * The viewModels delegate is lazy, so the lateinit factory is read only when the view model is
     * first accessed, not at construction.
     */
    private val holderViewModel: OnexGamesHolderViewModel by viewModels { ViewModelFactory(appOf(), viewModelFactory) }

    override val viewModel: OnexGamesHolderViewModel
        get() = holderViewModel

    // Built from the core dependencies exposed by the application.
    val component: IDoNotBelieveComponent by lazy {
        val factory = DaggerIDoNotBelieveComponent.factory()
        val fragment: Fragment = this
        val application = fragment.requireActivity().application
        // Both checks throw the same exception, so a missing provider and a wrong dependencies
        // type look alike in logs.
        if (application !is DependenciesProvider) {
            throw IllegalStateException("Can not find dependencies provider for $fragment")
        }
        if (application.dependencies() !is GamesCoreDependencies) {
            throw IllegalStateException("Can not find dependencies provider for $fragment")
        }
        // The cast relies on the type check above, and dependencies() is called again here rather
        // than reused.
        factory.create(application.dependencies() as GamesCoreDependencies, IDoNotBelieveModule())
    }

    override fun injectDependencies() {
        component.inject(this)
        // This registers the game-level factory from a child component of the one just used for
        // injection.
        setGameConfig(component.gameConfig())
    }

    override fun loadBackground(image: AppCompatImageView) {
        // The image goes into backgroundImageView() and is given by a relative path.
        GlideUtils.loadImageWebp(backgroundImageView(), "/static/img/android/games/background/trueorlie/background.webp")
    }

    override fun createGameFragment(): IDoNotBelieveGameFragment =
        IDoNotBelieveGameFragment()

    companion object {
        // The bonus is set on the new instance before it is returned to the caller.
        fun newInstance(gameBonus: GameBonus): IDoNotBelieveFragment = IDoNotBelieveFragment().apply {
            setGameBonus(gameBonus)
        }
    }
}

/*
 * Sets up the holder of a one-pick game. Injection builds the choice game component from the games
 * core dependencies and then hands a non-null gameType to setGameType. The shared holder view
 * model comes from the injected factory, and the background image comes from art when it returns
 * one.
 */
package org.melvorix.core.presentation.choice

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.viewModels
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import et0.BaseImageDali
import javax.inject.Inject
import org.melvorix.core.di.DaggerChoiceGameComponent
import org.melvorix.core.di.GamesCoreComponent
import org.melvorix.core.presentation.holder.OnexGamesHolderFragment
import org.melvorix.core.presentation.holder.OnexGamesHolderViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory

/** The holder of a one-pick game: its [gameType] (null when set by the caller) and its background [art]. */
abstract class ChoiceGameHolderFragment : OnexGamesHolderFragment() {

    /**
     * When this is null, setGameType is not called here, so the type has to be set by the caller.
     */
    protected abstract val gameType: OneXGamesType?

    protected abstract fun art(): BaseImageDali?

    @Inject
    lateinit var viewModelFactory: GamesCoreComponent.ViewModelFactory

    override val viewModel: OnexGamesHolderViewModel by viewModels { ViewModelFactory(this, viewModelFactory) }

    override fun injectDependencies() {
        DaggerChoiceGameComponent.factory().create(gamesCoreDependencies()).inject(this)
        // Runs after inject, so the type is set once the fields are filled.
        gameType?.let(::setGameType)
    }

    override fun loadBackground(image: AppCompatImageView) {
        // When art returns null, the image view is left untouched.
        art()?.run { loadImage(getBackgroundRes(), image) }
    }
}

/*
 * Builds the games promo screen's Dagger graph. The factory takes the promo dependencies and a
 * PromoModule carrying the promo to open. The graph then injects the fragment and creates its view
 * model through the assisted factory, which supplies the SavedStateHandle.
 */
package injection

import androidx.lifecycle.SavedStateHandle
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.assisted.AssistedFactory
import org.melvorix.core.di.dependencies.OneXGamesPromoDependencies
import org.melvorix.games_section.api.models.OneXGamesPromoType
import org.melvorix.games_section.feature.promo.presentation.OneXGamesPromoFragment
import org.melvorix.games_section.feature.promo.presentation.OneXGamesPromoViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** The 1x games promo screen, opened on [OneXGamesPromoType] (a promo to go to at once, or none). */
@Component(dependencies = [OneXGamesPromoDependencies::class], modules = [PromoModule::class])
interface PromoComponent {

    fun inject(fragment: OneXGamesPromoFragment)

    @AssistedFactory
    interface ViewModelFactory : ViewModelFactory2<OneXGamesPromoViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): OneXGamesPromoViewModel
    }

    @Component.Factory
    interface Factory {
        /**
         * The module has a constructor argument, so Dagger cannot create it and the caller must
         * pass an instance in.
         */
        fun create(dependencies: OneXGamesPromoDependencies, module: PromoModule): PromoComponent
    }
}

@Module
class PromoModule(private val promoScreenToOpen: OneXGamesPromoType) {
    @Provides
    fun promoScreenToOpen(): OneXGamesPromoType = promoScreenToOpen
}

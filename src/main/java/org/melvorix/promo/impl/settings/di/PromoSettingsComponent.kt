/*
 * Builds the promo page's object graph. The app supplies its services through
 * PromoSettingsDependencies, and the caller binds the router and the bonus game id when it creates
 * the component. PromoSettingsModule makes ViewModelFactory the provider factory and adds
 * PromoSettingsViewModel to the view-model map. The fragment's injected fields are set only by
 * inject, so it must be called before the fragment uses them.
 */
package org.melvorix.promo.impl.settings.di

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melvorix.onexuser.domain.managers.TokenRefresher
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.multibindings.IntoMap
import id.ServiceGenerator
import javax.inject.Named
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.promo.impl.settings.presentation.fragment.PromoSettingsFragment
import org.melvorix.promo.impl.settings.presentation.viewmodels.PROMO_SETTINGS_BONUS_GAME_ID
import org.melvorix.promo.impl.settings.presentation.viewmodels.PromoSettingsViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.ui_common.viewmodel.core.ViewModelKey

/** What the promo page takes from the app. */
interface PromoSettingsDependencies {
    /**
     * Dagger draws these four from whatever object is passed as dependencies to Factory.create.
     */
    fun serviceGenerator(): ServiceGenerator
    fun tokenRefresher(): TokenRefresher
    fun context(): Context
    fun gamesInteractor(): GamesInteractor
}

/** The promo page's component; [Factory.create] takes the bonus game the page was opened for (0: none). */
@Component(dependencies = [PromoSettingsDependencies::class], modules = [PromoSettingsModule::class])
interface PromoSettingsComponent {
    fun inject(fragment: PromoSettingsFragment)

    @Component.Factory
    interface Factory {
        // The id is bound under PROMO_SETTINGS_BONUS_GAME_ID, the same name PromoSettingsViewModel
        // asks for in its constructor.
        fun create(
            dependencies: PromoSettingsDependencies,
            @BindsInstance router: Router,
            @BindsInstance @Named(PROMO_SETTINGS_BONUS_GAME_ID) bonusGameId: Long,
        ): PromoSettingsComponent
    }
}

@Module
interface PromoSettingsModule {
    @Binds
    fun viewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    /**
     * Adds the view model to the multibound map under its class key, so a request for
     * PromoSettingsViewModel resolves to this binding.
     */
    @Binds
    @IntoMap
    @ViewModelKey(PromoSettingsViewModel::class)
    fun promoSettingsViewModel(viewModel: PromoSettingsViewModel): ViewModel
}

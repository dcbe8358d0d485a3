/*
 * Wires the PIN-code screens. The component is created from SecurityDependencies plus three bound
 * instances: the router, the design and the source screen. It injects seven fragments.
 * PinCodeModule binds ViewModelFactory as the ViewModelProvider.Factory that fragments receive. It
 * also fills a ViewModel map keyed by class. Four entries are bound from @Inject constructors.
 * ChangePinCodeViewModel is instead built by hand in a @Provides method. ChangePinComponentFactory
 * lets the app build all of this from a router alone.
 */
package pincodedi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melvorix.onexuser.data.models.SourceScreen
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import di.ComponentFactory
import lh.SecurityDependencies
import org.melvorix.analytics.domain.scope.PinCodeAnalytics
import org.melvorix.pin_code.impl.navigation.PinCodeDesign
import org.melvorix.pin_code.impl.presentation.add_old.AddPinCodeOldFragment
import org.melvorix.pin_code.impl.presentation.add_old.AddPinCodeOldViewModel
import org.melvorix.pin_code.impl.presentation.change.ChangePinCodeFragment
import org.melvorix.pin_code.impl.presentation.change.ChangePinCodeOldFragment
import org.melvorix.pin_code.impl.presentation.change.ChangePinCodeViewModel
import org.melvorix.pin_code.impl.presentation.remove.RemovePinCodeFragment
import org.melvorix.pin_code.impl.presentation.remove.RemovePinCodeViewModel
import org.melvorix.pin_code.impl.presentation.remove_old.RemovePinCodeOldFragment
import org.melvorix.pin_code.impl.presentation.remove_old.RemovePinCodeOldViewModel
import org.melvorix.pin_code.impl.presentation.settings.PinCodeSettingsFragment
import org.melvorix.pin_code.impl.presentation.settings.PinCodeSettingsOldFragment
import org.melvorix.pin_code.impl.presentation.settings.PinCodeSettingsViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.ui_common.viewmodel.core.ViewModelKey
import pincodeusecase.GetCurrentPinCodeUseCase
import pincodeusecase.SavePinCodeUseCase

/** The PIN screens' component: the app's security dependencies, the screen's router and the settings' design. */
@Component(dependencies = [SecurityDependencies::class], modules = [PinCodeModule::class])
internal interface PinCodeComponent {
    /**
     * The current and "Old" variants of the settings, change and remove fragments all draw from
     * this one graph. A change to a shared binding reaches both variants.
     */
    fun inject(fragment: PinCodeSettingsFragment)
    fun inject(fragment: PinCodeSettingsOldFragment)
    fun inject(fragment: AddPinCodeOldFragment)
    fun inject(fragment: ChangePinCodeFragment)
    fun inject(fragment: ChangePinCodeOldFragment)
    fun inject(fragment: RemovePinCodeFragment)
    fun inject(fragment: RemovePinCodeOldFragment)

    @Component.Factory
    interface Factory {
        // All four arguments are required. The router, design and source then become injectable
        // anywhere in this graph.
        fun create(
            dependencies: SecurityDependencies,
            @BindsInstance router: Router,
            @BindsInstance design: PinCodeDesign,
            @BindsInstance source: SourceScreen,
        ): PinCodeComponent
    }
}

@Module
internal interface PinCodeModule {
    /**
     * Any class that injects ViewModelProvider.Factory here receives a ViewModelFactory, so that
     * class's own dependencies must be resolvable in this graph.
     */
    @Binds
    fun viewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    @Binds
    @IntoMap
    @ViewModelKey(PinCodeSettingsViewModel::class)
    fun settings(viewModel: PinCodeSettingsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AddPinCodeOldViewModel::class)
    fun add(viewModel: AddPinCodeOldViewModel): ViewModel


    @Binds
    @IntoMap
    @ViewModelKey(RemovePinCodeViewModel::class)
    fun remove(viewModel: RemovePinCodeViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(RemovePinCodeOldViewModel::class)
    fun removeOld(viewModel: RemovePinCodeOldViewModel): ViewModel

    companion object {
        @Provides
        @IntoMap
        @ViewModelKey(ChangePinCodeViewModel::class)
        fun change(save: SavePinCodeUseCase, current: GetCurrentPinCodeUseCase, analytics: PinCodeAnalytics, router: Router): ViewModel =
            ChangePinCodeViewModel(save, current, analytics, router)
    }
}

/** The UiKit PIN settings' component (and the change/remove screens'), for the screen's router. */
internal fun interface ChangePinComponentFactory : ComponentFactory {
    /**
     * Only the router is passed in. The implementation must obtain SecurityDependencies, a
     * PinCodeDesign and a SourceScreen itself before it calls the Dagger factory.
     */
    fun create(router: Router): PinCodeComponent
}

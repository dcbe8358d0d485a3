/*
 * Wires the referral program's two screens with Dagger. The app supplies ServiceGenerator,
 * TokenRefresher and LottieConfigurator through ReferralProgramDependencies, the factory binds the
 * Router instance, and the module puts both view models into a ViewModel multibinding map keyed by
 * their class. The two inject methods fill the fragments' fields, so the component must exist
 * before either fragment reads an injected field.
 */
package org.melvorix.referral.impl.di

import androidx.lifecycle.ViewModel
import com.melvorix.onexuser.domain.managers.TokenRefresher
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.multibindings.IntoMap
import id.ServiceGenerator
import org.melvorix.referral.impl.presentation.filter.ReferralFilterFragment
import org.melvorix.referral.impl.presentation.filter.ReferralFilterViewModel
import org.melvorix.referral.impl.presentation.loaddata.ReferralProgramLoadDataFragment
import org.melvorix.referral.impl.presentation.loaddata.ReferralProgramLoadDataViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewmodel.core.ViewModelKey

/** What the referral program screens take from the app. */
interface ReferralProgramDependencies {
    /**
     * ReferralProgramRepository needs it to build the ReferralProgramApi service.
     */
    fun serviceGenerator(): ServiceGenerator
    /**
     * The repository runs each request through it with the current token.
     */
    fun tokenRefresher(): TokenRefresher
    /**
     * Builds the empty and error animations that both view models show.
     */
    fun lottieConfigurator(): LottieConfigurator
}

@Component(dependencies = [ReferralProgramDependencies::class], modules = [ReferralProgramModule::class])
interface ReferralProgramComponent {
    fun inject(fragment: ReferralProgramLoadDataFragment)
    fun inject(fragment: ReferralFilterFragment)

    @Component.Factory
    interface Factory {
        // router is bound with @BindsInstance, so both view models exit and replace screens
        // through the router passed here.
        fun create(dependencies: ReferralProgramDependencies, @BindsInstance router: Router): ReferralProgramComponent
    }
}

@Module
interface ReferralProgramModule {
    /**
     * The key is the class, so a factory can look up the view model by the class a fragment asks
     * for.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ReferralProgramLoadDataViewModel::class)
    fun loadDataViewModel(viewModel: ReferralProgramLoadDataViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ReferralFilterViewModel::class)
    fun filterViewModel(viewModel: ReferralFilterViewModel): ViewModel
}

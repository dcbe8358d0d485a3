/*
 * Wires the support callback feature with Dagger. CallbackComponent takes the app's
 * CallbackDependencies and a Router. CallbackModule builds the repository, the use cases and the
 * three page view models, and adds the view models to a map keyed by class. ThemeSelectorComponent
 * is a separate graph with no dependencies, created for one list of themes, that injects the theme
 * dialog through a bound ViewModelFactory. The repository is not scoped, so each request for
 * CallbackRepository builds a new CallbackRepositoryImpl.
 */
package org.melvorix.callback.impl.di

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import captchascenario.LoadCaptchaScenario
import captchausecase.CollectCaptchaUseCase
import com.melvorix.onexuser.domain.managers.TokenRefresher
import com.melvorix.onexuser.domain.scenarios.GetCurrentGeoWithConfigListScenario
import com.melvorix.onexuser.domain.user.usecases.GetUserIdUseCase
import com.melvorix.onexuser.domain.usecases.GetGeoCountryByIdUseCase
import com.melvorix.onexuser.domain.usecases.VerifyPhoneNumberUseCase
import configusecase.GetSettingsConfigUseCase
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import di.ComponentFactory
import id.ServiceGenerator
import org.melvorix.analytics.domain.scope.CaptchaAnalytics
import org.melvorix.callback.impl.data.datasource.CallbackRemoteDataSource
import org.melvorix.callback.impl.data.repository.CallbackRepositoryImpl
import org.melvorix.callback.impl.domain.model.CallThemeModel
import org.melvorix.callback.impl.domain.usecase.CreateCallbackUseCase
import org.melvorix.callback.impl.domain.usecase.DeleteCallbackUseCase
import org.melvorix.callback.impl.domain.usecase.GetCallThemesUseCase
import org.melvorix.callback.impl.domain.usecase.GetCallbackHistoryUseCase
import org.melvorix.callback.impl.presentation.call.OrderCallFragment
import org.melvorix.callback.impl.presentation.call.OrderCallViewModel
import org.melvorix.callback.impl.presentation.history.CallbackHistoryFragment
import org.melvorix.callback.impl.presentation.history.CallbackHistoryViewModel
import org.melvorix.callback.impl.presentation.main.CallbackViewModel
import org.melvorix.callback.impl.presentation.main.MainCallbackFragment
import org.melvorix.callback.impl.presentation.theme_selector.ThemeSelectorDialog
import org.melvorix.callback.impl.presentation.theme_selector.ThemeSelectorViewModel
import org.melvorix.remoteconfig.domain.usecases.GetRemoteConfigUseCase
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.ErrorHandler
import org.melvorix.ui_common.utils.internet.ConnectionObserver
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.ui_common.viewmodel.core.ViewModelKey
import phonepicker.GetAllowedGeoCountryListUseCase
import phonepicker.UpdatePhoneModelPickerListUseCase
import qd.AppDispatchers
import repositories.CallbackRepository
import requestparams.RequestParamsDataSource
import resources.ResourceManager
import xb.GetCommonConfigUseCase

/** What the support callback screens take from the app. */
interface CallbackDependencies {
    /**
     * CallbackRemoteDataSource gets its CallbackApi service from this generator.
     */
    fun serviceGenerator(): ServiceGenerator
    /**
     * Passed to CallbackRepositoryImpl by repository() below.
     */
    fun tokenRefresher(): TokenRefresher
    fun context(): Context
    /**
     * Passed to CallbackHistoryViewModel by callbackHistoryViewModel below.
     */
    fun lottieConfigurator(): LottieConfigurator
    /**
     * Passed to OrderCallViewModel by orderCallViewModel below.
     */
    fun getCommonConfigUseCase(): GetCommonConfigUseCase
    fun getRemoteConfigUseCase(): GetRemoteConfigUseCase
}

/** The callback container and its two pages (order a call, the ordered calls). */
@Component(dependencies = [CallbackDependencies::class], modules = [CallbackModule::class])
interface CallbackComponent {
    fun inject(fragment: MainCallbackFragment)

    fun inject(fragment: OrderCallFragment)

    fun inject(fragment: CallbackHistoryFragment)

    @Component.Factory
    interface Factory {
        // The Router is bound as an instance of this graph, and callbackViewModel receives it from
        // here.
        fun create(dependencies: CallbackDependencies, @BindsInstance router: Router): CallbackComponent
    }
}

@Module
object CallbackModule {
    /**
     * Has no scope annotation, so each use case or view model that needs a repository gets its own
     * CallbackRepositoryImpl.
     */
    @Provides
    fun repository(
        dataSource: CallbackRemoteDataSource,
        requestParams: RequestParamsDataSource,
        dispatchers: AppDispatchers,
        tokenRefresher: TokenRefresher,
    ): CallbackRepository = CallbackRepositoryImpl(dataSource, requestParams, dispatchers, tokenRefresher)

    @Provides
    fun createCallbackUseCase(repository: CallbackRepository) = CreateCallbackUseCase(repository)

    @Provides
    fun deleteCallbackUseCase(repository: CallbackRepository) = DeleteCallbackUseCase(repository)

    @Provides
    fun getCallThemesUseCase(repository: CallbackRepository) = GetCallThemesUseCase(repository)

    @Provides
    @IntoMap
    @ViewModelKey(CallbackViewModel::class)
    fun callbackViewModel(router: Router): ViewModel = CallbackViewModel(router)

    /**
     * The arguments are passed to OrderCallViewModel by position, so their order here must match
     * its constructor exactly.
     */
    @Provides
    @IntoMap
    @ViewModelKey(OrderCallViewModel::class)
    fun orderCallViewModel(
        getRemoteConfigUseCase: GetRemoteConfigUseCase,
        verifyPhoneNumberUseCase: VerifyPhoneNumberUseCase,
        getUserIdUseCase: GetUserIdUseCase,
        updatePhoneModelPickerListUseCase: UpdatePhoneModelPickerListUseCase,
        getAllowedGeoCountryListUseCase: GetAllowedGeoCountryListUseCase,
        dispatchers: AppDispatchers,
        collectCaptchaUseCase: CollectCaptchaUseCase,
        loadCaptchaScenario: LoadCaptchaScenario,
        captchaAnalytics: CaptchaAnalytics,
        createCallbackUseCase: CreateCallbackUseCase,
        getCurrentGeoWithConfigListScenario: GetCurrentGeoWithConfigListScenario,
        getGeoCountryByIdUseCase: GetGeoCountryByIdUseCase,
        getCallThemesUseCase: GetCallThemesUseCase,
        errorHandler: ErrorHandler,
        resourceManager: ResourceManager,
        getCommonConfigUseCase: GetCommonConfigUseCase,
        getSettingsConfigUseCase: GetSettingsConfigUseCase,
    ): ViewModel = OrderCallViewModel(
        getRemoteConfigUseCase, verifyPhoneNumberUseCase, getUserIdUseCase, updatePhoneModelPickerListUseCase,
        getAllowedGeoCountryListUseCase, dispatchers, collectCaptchaUseCase, loadCaptchaScenario, captchaAnalytics,
        createCallbackUseCase, getCurrentGeoWithConfigListScenario, getGeoCountryByIdUseCase, getCallThemesUseCase,
        errorHandler, resourceManager, getCommonConfigUseCase, getSettingsConfigUseCase,
    )

    @Provides
    @IntoMap
    @ViewModelKey(CallbackHistoryViewModel::class)
    fun callbackHistoryViewModel(
        getCallbackHistoryUseCase: GetCallbackHistoryUseCase,
        deleteCallbackUseCase: DeleteCallbackUseCase,
        resourceManager: ResourceManager,
        dispatchers: AppDispatchers,
        connectionObserver: ConnectionObserver,
        lottieConfigurator: LottieConfigurator,
        errorHandler: ErrorHandler,
    ): ViewModel = CallbackHistoryViewModel(
        getCallbackHistoryUseCase, deleteCallbackUseCase, resourceManager, dispatchers, connectionObserver,
        lottieConfigurator, errorHandler,
    )
}

/** The call theme sheet, over the themes it lists. */
@Component(modules = [ThemeSelectorModule::class])
interface ThemeSelectorComponent {
    /**
     * Injects only the dialog. Its view model comes from the map below through the bound
     * ViewModelProvider.Factory.
     */
    fun inject(dialog: ThemeSelectorDialog)

    @Component.Factory
    interface Factory {
        // The theme list is bound as an instance, and ThemeSelectorViewModel's @Inject constructor
        // receives it. A new component is needed for each list.
        fun create(@BindsInstance items: List<CallThemeModel>): ThemeSelectorComponent
    }
}

@Module
interface ThemeSelectorModule {
    /**
     * Makes ViewModelFactory the ViewModelProvider.Factory wherever this graph is asked for one.
     */
    @Binds
    fun viewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    @Binds
    @IntoMap
    @ViewModelKey(ThemeSelectorViewModel::class)
    fun themeSelectorViewModel(viewModel: ThemeSelectorViewModel): ViewModel
}

/** The theme sheet's component, as the Application serves it. */
fun interface ThemeSelectorComponentBuilder : ComponentFactory {
    /**
     * Same signature as ThemeSelectorComponent.Factory.create. As a fun interface it can be given
     * as a lambda.
     */
    fun create(items: List<CallThemeModel>): ThemeSelectorComponent
}

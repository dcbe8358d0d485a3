/*
 * Declares the Dagger graph for the app-update screen and the hidden-betting update screen. The
 * app-side factory takes an update URL, a force flag and an app version. The Dagger factory builds
 * the component from AppUpdateDependencies alone. The module binds the view-model factory, the two
 * view models and the two repository implementations to their interfaces, and each fragment gets
 * its fields through its inject method.
 */
package component

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import appupdate.AppUpdateDomainFactory
import dagger.Binds
import dagger.Component
import dagger.Module
import dagger.multibindings.IntoMap
import id.ServiceGenerator
import org.melvorix.app_update.impl.presentation.AppUpdateFragment
import org.melvorix.app_update.impl.presentation.AppUpdateViewModel
import org.melvorix.appupdate.core.presentation.HiddenBettingUpdateFragment
import org.melvorix.appupdate.core.presentation.HiddenBettingUpdateViewModel
import org.melvorix.ui_common.router.OneXRouter
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.ui_common.viewmodel.core.ViewModelKey
import repository.AppUpdateRepository
import repository.AppUpdateRepositoryImpl
import repository.DownloadApkRepository
import repository.DownloadApkRepositoryImpl

/** The update screen's component factory, as the Application registers it. */
fun interface AppUpdateComponentFactory {
    /**
     * Only this entry point takes the URL, force flag and version; the Dagger factory below takes
     * just the dependencies.
     */
    fun create(updateUrl: String, forceUpdate: Boolean, appVersion: Int): AppUpdateComponent
}

/** What the update prompt and the update screen take from the app. */
interface AppUpdateDependencies {
    fun router(): OneXRouter
    fun appUpdateDomainFactory(): AppUpdateDomainFactory
    fun context(): Context
    fun serviceGenerator(): ServiceGenerator
}

@Component(dependencies = [AppUpdateDependencies::class], modules = [AppUpdateModule::class])
interface AppUpdateComponent {
    fun inject(fragment: AppUpdateFragment)

    fun inject(fragment: HiddenBettingUpdateFragment)

    @Component.Factory
    interface Factory {
        fun create(dependencies: AppUpdateDependencies): AppUpdateComponent
    }
}

@Module
interface AppUpdateModule {
    /**
     * Exposes ViewModelFactory as the standard provider factory. The two IntoMap bindings below
     * put each view model in a map keyed by its class.
     */
    @Binds
    fun viewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    @Binds
    @IntoMap
    @ViewModelKey(AppUpdateViewModel::class)
    fun appUpdateViewModel(viewModel: AppUpdateViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(HiddenBettingUpdateViewModel::class)
    fun hiddenBettingUpdateViewModel(viewModel: HiddenBettingUpdateViewModel): ViewModel

    @Binds
    fun appUpdateRepository(repository: AppUpdateRepositoryImpl): AppUpdateRepository

    @Binds
    fun downloadApkRepository(repository: DownloadApkRepositoryImpl): DownloadApkRepository
}

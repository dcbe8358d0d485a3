// The settings screens' component; the app registers it under MainSettingsComponent, the name the screens look it up by.
package component

import android.content.Context
import androidx.lifecycle.ViewModel
import com.melvorix.onexuser.domain.managers.TokenRefresher
import com.melvorix.settings.impl.presentation.MainSettingsFragment
import com.melvorix.settings.impl.presentation.MainSettingsViewModel
import com.melvorix.settings.impl.presentation.SettingsFragment
import com.melvorix.settings.impl.presentation.SettingsViewModel
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import id.ServiceGenerator
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelKey
import org.melvorix.personal.impl.presentation.personal.PersonalDataScreen
import ui2.PersonalScreenFactory

/** What the settings screens take from the app. */
interface SettingsDependencies {
    fun context(): Context

    fun serviceGenerator(): ServiceGenerator

    fun tokenRefresher(): TokenRefresher
}

/** What the app registers for the settings screens: their component for the screen's router. */
fun interface MainSettingsComponent {
    fun create(router: Router): SettingsComponent
}

@Component(dependencies = [SettingsDependencies::class], modules = [SettingsModule::class])
interface SettingsComponent {
    fun inject(fragment: MainSettingsFragment)

    fun inject(fragment: SettingsFragment)

    @Component.Factory
    interface Factory {
        fun create(dependencies: SettingsDependencies, @BindsInstance router: Router): SettingsComponent
    }
}

@Module
interface SettingsModule {
    @Binds
    @IntoMap
    @ViewModelKey(MainSettingsViewModel::class)
    fun mainSettingsViewModel(viewModel: MainSettingsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SettingsViewModel::class)
    fun settingsViewModel(viewModel: SettingsViewModel): ViewModel

    companion object {
        @Provides
        fun personalScreenFactory(): PersonalScreenFactory = PersonalScreenFactory { PersonalDataScreen() }
    }
}

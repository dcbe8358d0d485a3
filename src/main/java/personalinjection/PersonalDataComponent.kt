/*
 * Sets up the graph for the personal-data screens. PersonalDependencies lists what the app must
 * supply. The component adds a router, bound anew for each component, and the view-model map from
 * PersonalDataModule. That map has two entries, keyed by class, and all three fragments are
 * injected from the same component.
 */
package personalinjection

import android.content.Context
import androidx.lifecycle.ViewModel
import com.melvorix.onexuser.domain.managers.TokenRefresher
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.multibindings.IntoMap
import id.ServiceGenerator
import org.melvorix.personal.impl.presentation.edit.ProfileEditFragment
import org.melvorix.personal.impl.presentation.edit.recycler.RecyclerProfileEditFragment
import org.melvorix.personal.impl.presentation.edit.recycler.RecyclerProfileEditViewModel
import org.melvorix.personal.impl.presentation.personal.PersonalDataFragment
import org.melvorix.personal.impl.presentation.personal.PersonalDataViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewmodel.core.ViewModelKey

/** What the personal-data screens take from the app. */
interface PersonalDependencies {
    fun serviceGenerator(): ServiceGenerator
    fun tokenRefresher(): TokenRefresher
    fun context(): Context
    fun lottieConfigurator(): LottieConfigurator
    fun realityTimer(): xx2.RealityTimer
}

@Component(dependencies = [PersonalDependencies::class], modules = [PersonalDataModule::class])
interface PersonalDataComponent {
    fun inject(fragment: PersonalDataFragment)

    fun inject(fragment: RecyclerProfileEditFragment)

    fun inject(fragment: ProfileEditFragment)

    @Component.Factory
    interface Factory {
        // The router is bound as an instance, so every screen injected from one component gets
        // that same router.
        fun create(dependencies: PersonalDependencies, @BindsInstance router: Router): PersonalDataComponent
    }
}

@Module
interface PersonalDataModule {
    @Binds
    @IntoMap
    @ViewModelKey(PersonalDataViewModel::class)
    fun personalDataViewModel(viewModel: PersonalDataViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(RecyclerProfileEditViewModel::class)
    fun recyclerProfileEditViewModel(viewModel: RecyclerProfileEditViewModel): ViewModel
}

/** The personal-data screen's component, as the Application serves it for the screen's router. */
fun interface PersonalDataComponentFactory {
    /**
     * Takes only the router. The implementation must supply PersonalDependencies itself.
     */
    fun create(router: Router): PersonalDataComponent
}

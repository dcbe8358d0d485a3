package injection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Binds
import dagger.Component
import dagger.Module
import dagger.multibindings.IntoMap
import org.melvorix.popular.impl.di.PopularDependencies
import org.melvorix.popular.impl.presentation.greeting_dialog.GreetingKzDialog
import org.melvorix.popular.impl.presentation.greeting_dialog.GreetingKzViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.ui_common.viewmodel.core.ViewModelKey

/** What the app registers under this class: builds the popular screen's component. */
fun interface PopularComponentFactory {
    fun create(): PopularComponent
}

@Component(dependencies = [PopularDependencies::class], modules = [PopularModule::class])
interface PopularComponent {

    fun inject(dialog: GreetingKzDialog)

    @Component.Factory
    interface Factory {
        fun create(dependencies: PopularDependencies): PopularComponent
    }
}

@Module
interface PopularModule {

    @Binds
    @IntoMap
    @ViewModelKey(GreetingKzViewModel::class)
    fun bindGreetingKzViewModel(viewModel: GreetingKzViewModel): ViewModel

    @Binds
    fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory
}

package di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import domain.GetThemeUseCase
import org.melvorix.popular.impl.di.PopularDependencies
import org.melvorix.popular_classic.impl.presentation.greeting_dialog.GreetingKzDialog
import org.melvorix.popular_classic.impl.presentation.greeting_dialog.GreetingKzViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.ui_common.viewmodel.core.ViewModelKey

/** What the app registers under this class: hands out the classic greeting sheet's component. */
fun interface GreetingKzComponentProvider {
    fun component(): GreetingKzComponent
}

@Component(dependencies = [PopularDependencies::class], modules = [GreetingKzModule::class])
interface GreetingKzComponent {

    fun inject(dialog: GreetingKzDialog)

    @Component.Factory
    interface Factory {
        fun create(dependencies: PopularDependencies): GreetingKzComponent
    }
}

@Module
object GreetingKzModule {

    /** The classic view model has no injectable constructor: it is built here. */
    @Provides
    @IntoMap
    @ViewModelKey(GreetingKzViewModel::class)
    fun provideGreetingKzViewModel(getThemeUseCase: GetThemeUseCase): ViewModel = GreetingKzViewModel(getThemeUseCase)

    @Provides
    fun provideViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory = factory
}

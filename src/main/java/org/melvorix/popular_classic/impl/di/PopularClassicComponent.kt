package org.melvorix.popular_classic.impl.di

import androidx.lifecycle.ViewModel
import dagger.Binds
import dagger.Component
import dagger.Module
import dagger.multibindings.IntoMap
import org.melvorix.popular.impl.di.PopularDependencies
import org.melvorix.popular_classic.impl.presentation.popular_classic_screen.PopularClassicFragment
import org.melvorix.popular_classic.impl.presentation.popular_classic_screen.PopularClassicViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.ui_common.viewmodel.core.ViewModelKey

@Component(dependencies = [PopularDependencies::class], modules = [PopularClassicModule::class])
interface PopularClassicComponent {

    fun viewModelFactory(): ViewModelFactory

    fun inject(fragment: PopularClassicFragment)

    @Component.Factory
    interface Factory {
        fun create(dependencies: PopularDependencies): PopularClassicComponent
    }
}

@Module
interface PopularClassicModule {

    @Binds
    @IntoMap
    @ViewModelKey(PopularClassicViewModel::class)
    fun bindViewModel(viewModel: PopularClassicViewModel): ViewModel
}

/** What the app registers under this class: builds the classic popular screen's component. */
fun interface PopularClassicComponentFactory {
    fun create(): PopularClassicComponent
}

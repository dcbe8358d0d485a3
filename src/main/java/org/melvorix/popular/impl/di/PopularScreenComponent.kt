package org.melvorix.popular.impl.di

import androidx.lifecycle.ViewModel
import dagger.Binds
import dagger.Component
import dagger.Module
import dagger.multibindings.IntoMap
import org.melvorix.popular.impl.presentation.popular_screen.PopularViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.ui_common.viewmodel.core.ViewModelKey

@Component(dependencies = [PopularDependencies::class], modules = [PopularScreenModule::class])
interface PopularScreenComponent {

    fun viewModelFactory(): ViewModelFactory

    @Component.Factory
    interface Factory {
        fun create(dependencies: PopularDependencies): PopularScreenComponent
    }
}

@Module
interface PopularScreenModule {

    @Binds
    @IntoMap
    @ViewModelKey(PopularViewModel::class)
    fun bindViewModel(viewModel: PopularViewModel): ViewModel
}

/** What the app registers under this class: builds the new popular screen's component. */
fun interface PopularScreenComponentFactory {
    fun create(): PopularScreenComponent
}

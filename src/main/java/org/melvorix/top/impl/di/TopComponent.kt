package org.melvorix.top.impl.di

import androidx.lifecycle.ViewModel
import dagger.Binds
import dagger.Component
import dagger.Module
import dagger.multibindings.IntoMap
import org.melvorix.popular.impl.di.PopularDependencies
import org.melvorix.top.impl.presentation.TopFragment
import org.melvorix.top.impl.presentation.TopViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.ui_common.viewmodel.core.ViewModelKey

@Component(dependencies = [PopularDependencies::class], modules = [TopModule::class])
interface TopComponent {

    fun viewModelFactory(): ViewModelFactory

    fun inject(fragment: TopFragment)

    @Component.Factory
    interface Factory {
        fun create(dependencies: PopularDependencies): TopComponent
    }
}

@Module
interface TopModule {

    @Binds
    @IntoMap
    @ViewModelKey(TopViewModel::class)
    fun bindViewModel(viewModel: TopViewModel): ViewModel
}

/** What the app registers under this class: builds the top screen's component. */
fun interface TopComponentFactory {
    fun create(): TopComponent
}

package org.melvorix.casino_popular.impl.di

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import dagger.Binds
import dagger.Component
import dagger.Module
import dagger.multibindings.IntoMap
import di.ComponentProvider
import org.melvorix.casino_popular.impl.presentation.PopularCasinoFragment
import org.melvorix.casino_popular.impl.presentation.PopularCasinoViewModel
import org.melvorix.casino_popular.impl.presentation.PopularVirtualFragment
import org.melvorix.casino_popular.impl.presentation.PopularVirtualViewModel
import org.melvorix.popular.impl.di.PopularDependencies
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfiguratorModule
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.ui_common.viewmodel.core.ViewModelKey

@Component(dependencies = [PopularDependencies::class], modules = [PopularCasinoModule::class, LottieConfiguratorModule::class])
interface PopularCasinoComponent {

    fun viewModelFactory(): ViewModelFactory

    fun inject(fragment: PopularCasinoFragment)

    fun inject(fragment: PopularVirtualFragment)

    @Component.Factory
    interface Factory {
        fun create(dependencies: PopularDependencies): PopularCasinoComponent
    }
}

@Module
interface PopularCasinoModule {

    @Binds
    @IntoMap
    @ViewModelKey(PopularCasinoViewModel::class)
    fun bindCasino(viewModel: PopularCasinoViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PopularVirtualViewModel::class)
    fun bindVirtual(viewModel: PopularVirtualViewModel): ViewModel
}

/** What the app registers under this class: builds the new popular casino and virtual tabs' component. */
fun interface PopularCasinoComponentFactory {
    fun create(): PopularCasinoComponent
}

internal fun Fragment.popularCasinoComponent(): PopularCasinoComponent =
    ((requireActivity().application as? ComponentProvider)
        ?.componentFactories()?.get(PopularCasinoComponentFactory::class.java)?.get() as? PopularCasinoComponentFactory)
        ?.create() ?: error("Cannot create dependency ${PopularCasinoComponentFactory::class.java}")

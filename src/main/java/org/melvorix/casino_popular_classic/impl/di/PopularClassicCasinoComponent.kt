package org.melvorix.casino_popular_classic.impl.di

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import dagger.Binds
import dagger.Component
import dagger.Module
import dagger.multibindings.IntoMap
import di.ComponentProvider
import org.melvorix.casino_popular_classic.impl.presentation.PopularClassicCasinoFragment
import org.melvorix.casino_popular_classic.impl.presentation.PopularClassicCasinoViewModelClassic
import org.melvorix.casino_popular_classic.impl.presentation.PopularClassicVirtualFragment
import org.melvorix.casino_popular_classic.impl.presentation.PopularClassicVirtualViewModelClassic
import org.melvorix.popular.impl.di.PopularDependencies
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.ui_common.viewmodel.core.ViewModelKey

@Component(dependencies = [PopularDependencies::class], modules = [PopularClassicCasinoModule::class])
interface PopularClassicCasinoComponent {

    fun viewModelFactory(): ViewModelFactory

    fun casinoViewModelFactory(): PopularClassicCasinoViewModelClassic.Factory

    fun inject(fragment: PopularClassicCasinoFragment)

    fun inject(fragment: PopularClassicVirtualFragment)

    @Component.Factory
    interface Factory {
        fun create(dependencies: PopularDependencies): PopularClassicCasinoComponent
    }
}

@Module
interface PopularClassicCasinoModule {

    @Binds
    @IntoMap
    @ViewModelKey(PopularClassicVirtualViewModelClassic::class)
    fun bindVirtual(viewModel: PopularClassicVirtualViewModelClassic): ViewModel
}

/** What the app registers under this class: builds the classic casino and virtual tabs' component. */
fun interface PopularClassicCasinoComponentFactory {
    fun create(): PopularClassicCasinoComponent
}

internal fun Fragment.popularClassicCasinoComponent(): PopularClassicCasinoComponent =
    ((requireActivity().application as? ComponentProvider)
        ?.componentFactories()?.get(PopularClassicCasinoComponentFactory::class.java)?.get() as? PopularClassicCasinoComponentFactory)
        ?.create() ?: error("Cannot create dependency ${PopularClassicCasinoComponentFactory::class.java}")

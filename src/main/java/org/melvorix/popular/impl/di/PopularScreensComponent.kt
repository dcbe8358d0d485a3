/*
 * Defines the Dagger graph shared by the popular screens, built from PopularDependencies with
 * PopularScreensModule and the lottie module. View models reach fragments through
 * ViewModelFactory, which creates them from the class-keyed bindings in the module. Fragments and
 * greeting dialogs get their fields through the inject methods. The app registers a
 * PopularScreensComponentFactory that builds this graph. Fragment.popularScreensComponent finds
 * that factory in the application's componentFactories map, and fails with an error when the
 * application is not a ComponentProvider or nothing is registered under that class. Each lookup
 * creates a new component.
 */
package org.melvorix.popular.impl.di

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Binds
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import di.ComponentProvider
import domain.GetThemeUseCase
import org.melvorix.casino_popular.impl.presentation.PopularCasinoFragment
import org.melvorix.casino_popular.impl.presentation.PopularCasinoViewModel
import org.melvorix.casino_popular.impl.presentation.PopularVirtualFragment
import org.melvorix.casino_popular.impl.presentation.PopularVirtualViewModel
import org.melvorix.casino_popular_classic.impl.presentation.PopularClassicCasinoFragment
import org.melvorix.casino_popular_classic.impl.presentation.PopularClassicCasinoViewModelClassic
import org.melvorix.casino_popular_classic.impl.presentation.PopularClassicVirtualFragment
import org.melvorix.casino_popular_classic.impl.presentation.PopularClassicVirtualViewModelClassic
import org.melvorix.client1.features.showcase.presentation.main.ShowcasePresenter
import org.melvorix.popular.impl.presentation.greeting_dialog.GreetingKzDialog
import org.melvorix.popular.impl.presentation.greeting_dialog.GreetingKzViewModel
import org.melvorix.popular.impl.presentation.popular_screen.PopularViewModel
import org.melvorix.popular_classic.impl.presentation.popular_classic_screen.PopularClassicFragment
import org.melvorix.popular_classic.impl.presentation.popular_classic_screen.PopularClassicViewModel
import org.melvorix.top.impl.presentation.TopViewModel
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfiguratorModule
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.ui_common.viewmodel.core.ViewModelKey
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.popular_classic.impl.presentation.greeting_dialog.GreetingKzDialog as ClassicGreetingKzDialog
import org.melvorix.popular_classic.impl.presentation.greeting_dialog.GreetingKzViewModel as ClassicGreetingKzViewModel

/** The popular screens' graph: the showcase, the popular screens (new and classic), the top screen, the casino tabs and the greeting sheets. */
@Component(dependencies = [PopularDependencies::class], modules = [PopularScreensModule::class, LottieConfiguratorModule::class])
interface PopularScreensComponent {

    /**
     * Exposed so that fragments can pass it to viewModels. It creates any view model bound with a
     * ViewModelKey below.
     */
    fun viewModelFactory(): ViewModelFactory

    /**
     * The classic casino view model has no map binding, so screens get its own Factory here
     * instead.
     */
    fun casinoClassicViewModelFactory(): PopularClassicCasinoViewModelClassic.Factory

    /**
     * The showcase's presenter is built through this factory, outside the view model map.
     */
    fun showcasePresenterFactory(): ShowcasePresenter.Factory

    fun snackbarManager(): SnackbarManager

    fun dialogLauncher(): DialogLauncher

    /**
     * Fills the fragment's injected fields from this graph. Each screen type needs its own
     * overload because Dagger injects by the static type.
     */
    fun inject(fragment: PopularCasinoFragment)

    fun inject(fragment: PopularVirtualFragment)

    fun inject(fragment: PopularClassicCasinoFragment)

    fun inject(fragment: PopularClassicVirtualFragment)

    fun inject(fragment: PopularClassicFragment)

    /**
     * The new and the classic greeting dialogs share a simple name, so the classic types are
     * imported under aliases.
     */
    fun inject(dialog: GreetingKzDialog)

    fun inject(dialog: ClassicGreetingKzDialog)

    @Component.Factory
    interface Factory {
        // The only input is the app-side dependencies; everything else is bound in the modules.
        fun create(dependencies: PopularDependencies): PopularScreensComponent
    }
}

@Module
interface PopularScreensModule {

    /**
     * Lets a ViewModelProvider.Factory be injected wherever ViewModelFactory is the
     * implementation.
     */
    @Binds
    fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    /**
     * Each entry adds to a map keyed by the view model's class, and ViewModelFactory creates the
     * one asked for from that map.
     */
    @Binds
    @IntoMap
    @ViewModelKey(PopularViewModel::class)
    fun bindPopular(viewModel: PopularViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PopularClassicViewModel::class)
    fun bindPopularClassic(viewModel: PopularClassicViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TopViewModel::class)
    fun bindTop(viewModel: TopViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PopularCasinoViewModel::class)
    fun bindCasino(viewModel: PopularCasinoViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PopularVirtualViewModel::class)
    fun bindVirtual(viewModel: PopularVirtualViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PopularClassicVirtualViewModelClassic::class)
    fun bindVirtualClassic(viewModel: PopularClassicVirtualViewModelClassic): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(GreetingKzViewModel::class)
    fun bindGreetingKz(viewModel: GreetingKzViewModel): ViewModel

    companion object {
        /** The classic greeting's view model has no injectable constructor: it is built here. */
        @Provides
        @IntoMap
        @ViewModelKey(ClassicGreetingKzViewModel::class)
        fun provideClassicGreetingKz(getThemeUseCase: GetThemeUseCase): ViewModel = ClassicGreetingKzViewModel(getThemeUseCase)
    }
}

/** What the app registers under this class: builds the popular screens' component. */
fun interface PopularScreensComponentFactory {
    /**
     * Called on each lookup, so every caller gets a fresh component.
     */
    fun create(): PopularScreensComponent
}

/** The popular screens' component, from the factory the app registered. */
fun Fragment.popularScreensComponent(): PopularScreensComponent =
    ((requireActivity().application as? ComponentProvider)
        ?.componentFactories()?.get(PopularScreensComponentFactory::class.java)?.get() as? PopularScreensComponentFactory)
        ?.create() ?: error("Cannot create dependency ${PopularScreensComponentFactory::class.java}")

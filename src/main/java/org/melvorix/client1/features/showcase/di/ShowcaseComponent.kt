package org.melvorix.client1.features.showcase.di

import dagger.Component
import org.melvorix.client1.features.showcase.presentation.main.ShowcasePresenter
import org.melvorix.popular.impl.di.PopularDependencies
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.uikit.components.dialog.DialogLauncher

@Component(dependencies = [PopularDependencies::class])
interface ShowcaseComponent {

    fun presenterFactory(): ShowcasePresenter.Factory

    fun snackbarManager(): SnackbarManager

    fun dialogLauncher(): DialogLauncher

    @Component.Factory
    interface Factory {
        fun create(dependencies: PopularDependencies): ShowcaseComponent
    }
}

/** What the app registers under this class: builds the showcase's component. */
fun interface ShowcaseComponentFactory {
    fun create(): ShowcaseComponent
}

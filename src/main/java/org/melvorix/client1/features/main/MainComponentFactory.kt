/*
 * Declares the Dagger wiring for the main screen. MainDependencies lists what the component takes
 * from outside, and MainComponent injects those into MainFragment. Its Factory extends
 * MainComponentFactory, so a caller can build the component from the dependencies alone.
 */
package org.melvorix.client1.features.main

import agreementfeature.UserAgreementFeature
import dagger.Component
import dagger.assisted.AssistedFactory
import org.melvorix.ui_common.router.LocalCiceroneHolder
import org.melvorix.ui_common.router.NavBarRouter
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import org.melvorix.uikit.components.dialog.DialogLauncher
import settings.SettingsScreenFactory

/** The main screen's component factory, as the Application registers it. */
interface MainComponentFactory {
    fun create(dependencies: MainDependencies): MainComponent
}

/** What the main screen takes from the app. */
interface MainDependencies {
    fun navBarRouter(): NavBarRouter
    fun localCiceroneHolder(): LocalCiceroneHolder
    fun dialogLauncher(): DialogLauncher
    fun settingsScreenFactory(): SettingsScreenFactory
    fun snackbarManager(): SnackbarManager
    fun userAgreementFeature(): UserAgreementFeature
}

@Component(dependencies = [MainDependencies::class])
interface MainComponent {
    fun inject(fragment: MainFragment)

    @Component.Factory
    interface Factory : MainComponentFactory
}

/**
 * Dagger generates the implementation and supplies MainViewModel's non-assisted argument, the
 * NavBarRouter.
 */
@AssistedFactory
interface MainViewModelFactory : ViewModelFactory2<MainViewModel>

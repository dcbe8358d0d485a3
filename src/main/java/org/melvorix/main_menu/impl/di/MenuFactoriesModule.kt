/*
 * Puts four component factories into a Dagger map keyed by class. They are typed as Any so that
 * unrelated factory types can share one map, and a screen looks up its factory by that class. Each
 * factory call builds a fresh component from the dependencies given here and the value the screen
 * passes in.
 */
package org.melvorix.main_menu.impl.di

import component.DaggerSettingsComponent
import component.SettingsDependencies
import component.DaggerTimePickerComponent
import component.MainSettingsComponent
import component.TimePickerComponentFactory
import component.TimePickerDependencies
import dagger.Module
import dagger.Provides
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import di.DaggerTabbedLineItemsComponent
import di.TabbedLineItemsComponentFactory
import mainmenu.MainMenuContainerDependencies

/**
 * The menu tab's, settings' and the night-theme time picker's component factories, each under the class its screen asks the app
 * for. The app's component includes this module and is their dependencies.
 */
@Module
object MenuFactoriesModule {

    @Provides
    @IntoMap
    @ClassKey(MainMenuContainerDependencies::class)
    fun container(dependencies: MainMenuDependencies): Any =
        MainMenuContainerDependencies { DaggerMainMenuComponent.factory().create(dependencies, it) }

    @Provides
    @IntoMap
    @ClassKey(TabbedLineItemsComponentFactory::class)
    fun tabbedMenu(dependencies: MainMenuDependencies): Any =
        TabbedLineItemsComponentFactory { router, section -> DaggerTabbedLineItemsComponent.factory().create(dependencies, router, section) }

    @Provides
    @IntoMap
    @ClassKey(MainSettingsComponent::class)
    fun settings(dependencies: SettingsDependencies): Any =
        MainSettingsComponent { DaggerSettingsComponent.factory().create(dependencies, it) }

    @Provides
    @IntoMap
    @ClassKey(TimePickerComponentFactory::class)
    fun timePicker(dependencies: TimePickerDependencies): Any =
        TimePickerComponentFactory { DaggerTimePickerComponent.factory().create(dependencies, it) }
}

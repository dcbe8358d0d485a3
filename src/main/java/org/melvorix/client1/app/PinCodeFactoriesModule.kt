/*
 * Registers one Dagger PIN component under three keys. Each key fixes the design and source screen
 * that the component gets.
 */
package org.melvorix.client1.app

import dagger.Module
import dagger.Provides
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import di.AddPinCodeOldDependencies
import injection.PinCodeSettingsComponentFactory
import org.melvorix.pin_code.impl.navigation.PinCodeDesign
import pincodedi.ChangePinComponentFactory
import pincodedi.DaggerPinCodeComponent

/** The PIN screens' component factories, under the three classes the screens look them up by. */
@Module
internal object PinCodeFactoriesModule {

    /**
     * Uses the UI kit design, with the settings screen as the fixed source.
     */
    @Provides
    @IntoMap
    @ClassKey(ChangePinComponentFactory::class)
    fun uiKit(app: AppComponent): Any =
        ChangePinComponentFactory { router -> DaggerPinCodeComponent.factory().create(app, router, PinCodeDesign.UI_KIT, SourceScreenDefault) }

    /**
     * Builds the same component with the old design, and differs from the entry above only in
     * PinCodeDesign.
     */
    @Provides
    @IntoMap
    @ClassKey(PinCodeSettingsComponentFactory::class)
    fun old(app: AppComponent): Any =
        PinCodeSettingsComponentFactory { router -> DaggerPinCodeComponent.factory().create(app, router, PinCodeDesign.OLD, SourceScreenDefault) }

    /**
     * Here the source screen comes from the caller and the router comes from its scope.
     */
    @Provides
    @IntoMap
    @ClassKey(AddPinCodeOldDependencies::class)
    fun add(app: AppComponent): Any =
        AddPinCodeOldDependencies { scope, source -> DaggerPinCodeComponent.factory().create(app, scope.router, PinCodeDesign.OLD, source) }

    /**
     * This is initialized with the object, before Dagger can call any method above, so the lambdas
     * always see it set.
     */
    private val SourceScreenDefault = com.melvorix.onexuser.data.models.SourceScreen.PIN_CODE_SETTINGS
}

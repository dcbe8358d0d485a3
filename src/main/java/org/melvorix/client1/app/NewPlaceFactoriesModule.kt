/*
 * Adds four confirmation component factories to the Class-keyed component map. Each lambda builds
 * a new component on every call from the AppComponent and what the screen passes in.
 */
package org.melvorix.client1.app

import component.ConfirmationNewPlaceComponentFactory
import component.DaggerConfirmationNewPlaceComponent
import dagger.Module
import dagger.Provides
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import di.DaggerQrCheckCodeByMailComponent
import di.DaggerQrSendConfirmationMailComponent
import di.QrCheckCodeByMailComponentFactory
import di.QrSendConfirmationMailComponentFactory
import qrcomponent.DaggerQrCheckCodeBySmsComponent
import qrcomponent.QrCheckCodeBySmsComponentFactory

/** The held sign-ins' confirmation screens (new place, QR), each component factory under the class its screen looks up. */
@Module
object NewPlaceFactoriesModule {

    /**
     * The router is taken from the caller's dependencies object, and nothing else from that object
     * is passed on.
     */
    @Provides
    @IntoMap
    @ClassKey(ConfirmationNewPlaceComponentFactory::class)
    fun confirmationNewPlaceComponentFactory(app: AppComponent): Any =
        ConfirmationNewPlaceComponentFactory { dependencies, type ->
            DaggerConfirmationNewPlaceComponent.factory().create(app, dependencies.router, type)
        }

    /**
     * The SMS and mail check factories pass only the screen's params, with no router.
     */
    @Provides
    @IntoMap
    @ClassKey(QrCheckCodeBySmsComponentFactory::class)
    fun qrCheckCodeBySmsComponentFactory(app: AppComponent): Any =
        QrCheckCodeBySmsComponentFactory { params -> DaggerQrCheckCodeBySmsComponent.factory().create(app, params) }

    /**
     * Same shape as the SMS check above, built on the mail check component.
     */
    @Provides
    @IntoMap
    @ClassKey(QrCheckCodeByMailComponentFactory::class)
    fun qrCheckCodeByMailComponentFactory(app: AppComponent): Any =
        QrCheckCodeByMailComponentFactory { params -> DaggerQrCheckCodeByMailComponent.factory().create(app, params) }

    /** Its view model opens the code's entry in the tab the screen is shown in. */
    @Provides
    @IntoMap
    @ClassKey(QrSendConfirmationMailComponentFactory::class)
    fun qrSendConfirmationMailComponentFactory(app: AppComponent): Any =
        QrSendConfirmationMailComponentFactory { params ->
            DaggerQrSendConfirmationMailComponent.factory().create(app, app.currentTabRouter(), params)
        }
}

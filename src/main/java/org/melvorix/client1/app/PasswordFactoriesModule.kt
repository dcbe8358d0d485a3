/*
 * Adds seven password and restore entries to the Class-keyed component map. Each lambda builds a
 * new component from the AppComponent on every call. None of them passes a router from the app;
 * the password change entry is the only one that takes a navigation argument from the caller.
 */
package org.melvorix.client1.app

import component.ConfirmRestoreComponent
import component.ConfirmRestoreInjector
import component.DaggerConfirmRestoreScreenComponent
import dagger.Module
import dagger.Provides
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import di.DaggerPasswordChangeNewComponent
import di.DaggerRestoreByPhoneComponent
import di.PasswordChangeComponent
import di.RestoreByPhoneComponentFactory
import passworddi.AccountsComponentFactory
import passworddi.DaggerAccountsComponent
import passworddi.DaggerRestoreByEmailComponent
import passworddi.RestoreByEmailComponentFactory
import restoredi.DaggerRestorePasswordByEmailScreenComponent
import restoredi.RestorePasswordByEmailComponent
import securitydi.AccountChoiceComponentFactory
import securitydi.DaggerAccountChoiceComponent

/** The password module's screens' component factories, each under the class its screen looks up. */
@Module
object PasswordFactoriesModule {

    /**
     * The key is di.PasswordChangeComponent, distinct from the hh.PasswordChangeComponentFactory
     * key in the security module, because Dagger rejects a duplicate key in one map.
     */
    @Provides
    @IntoMap
    @ClassKey(PasswordChangeComponent::class)
    fun passwordChangeComponent(app: AppComponent): Any =
        PasswordChangeComponent { navigation -> DaggerPasswordChangeNewComponent.factory().create(app, navigation) }

    /**
     * Takes no arguments, and each call yields a fresh screen component.
     */
    @Provides
    @IntoMap
    @ClassKey(RestorePasswordByEmailComponent::class)
    fun restorePasswordByEmailComponent(app: AppComponent): Any =
        RestorePasswordByEmailComponent { DaggerRestorePasswordByEmailScreenComponent.factory().create(app) }

    /**
     * This key is separate from RestorePasswordByEmailComponent above, though both build their
     * components from the app graph alone.
     */
    @Provides
    @IntoMap
    @ClassKey(RestoreByEmailComponentFactory::class)
    fun restoreByEmailComponentFactory(app: AppComponent): Any =
        RestoreByEmailComponentFactory { DaggerRestoreByEmailComponent.factory().create(app) }

    /**
     * The caller's params are the only thing added to the app graph.
     */
    @Provides
    @IntoMap
    @ClassKey(AccountsComponentFactory::class)
    fun accountsComponentFactory(app: AppComponent): Any =
        AccountsComponentFactory { params -> DaggerAccountsComponent.factory().create(app, params) }

    /**
     * The caller's module object is passed through unchanged.
     */
    @Provides
    @IntoMap
    @ClassKey(AccountChoiceComponentFactory::class)
    fun accountChoiceComponentFactory(app: AppComponent): Any =
        AccountChoiceComponentFactory { module -> DaggerAccountChoiceComponent.factory().create(app, module) }

    /**
     * Built from the app graph alone, with no params or router.
     */
    @Provides
    @IntoMap
    @ClassKey(RestoreByPhoneComponentFactory::class)
    fun restoreByPhoneComponentFactory(app: AppComponent): Any =
        RestoreByPhoneComponentFactory { DaggerRestoreByPhoneComponent.factory().create(app) }

    /**
     * The created component is wrapped in a ConfirmRestoreInjector, so the screen receives the
     * injector rather than the component itself.
     */
    @Provides
    @IntoMap
    @ClassKey(ConfirmRestoreComponent::class)
    fun confirmRestoreComponent(app: AppComponent): Any =
        ConfirmRestoreComponent { ConfirmRestoreInjector(DaggerConfirmRestoreScreenComponent.factory().create(app)) }
}

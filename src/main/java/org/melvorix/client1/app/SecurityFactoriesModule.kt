/*
 * Adds twelve security-screen entries to the Class-keyed component map. Every lambda builds a new
 * component from the AppComponent on each call, using the router or navigation object the caller
 * supplies; none of them reads a tab router itself. Keys must stay unique across every module
 * feeding this map, because Dagger fails the build on a duplicate class key.
 * hh.PasswordChangeComponentFactory here and di.PasswordChangeComponent in the password module are
 * separate keys.
 */
package org.melvorix.client1.app

import dagger.Module
import dagger.Provides
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import dh.BindEmailComponentFactory
import dh.DaggerBindEmailComponent
import di.ChangePasswordComponentFactory
import di.CheckSmsCodeComponentFactory
import di.DaggerChangePasswordComponent
import di.DaggerCheckSmsCodeComponent
import di.DaggerRemoveTwoFactoryAuthenticationComponent
import di.DaggerSendConfirmationSMSComponent
import di.SendConfirmationSMSComponentFactory
import emailconfirmationdi.DaggerSendConfirmationEmailComponent
import emailconfirmationdi.SendConfirmationEmailComponentFactory
import di.DaggerSecretQuestionChoiceComponent
import di.DaggerSecretQuestionComponent
import di.RemoveTwoFactoryAuthenticationComponentFactory
import di.SecretQuestionChoiceComponentFactory
import gh.DaggerTwoFactorAuthenticationComponent
import hh.DaggerPasswordChangeComponent
import hh.PasswordChangeComponentFactory
import gh.TwoFactorAuthenticationComponentFactory
import ih.ChangePhoneNumberComponentFactory
import ih.DaggerChangePhoneNumberComponent
import di.SecretQuestionComponentFactory
import lh.DaggerSecurityComponent
import lh.SecurityComponentFactory

/** The security screens' component factories, each under the class its screen looks up. */
@Module
object SecurityFactoriesModule {

    /**
     * Takes only a router, the same single-router shape as the secret question and two-factor
     * entries below.
     */
    @Provides
    @IntoMap
    @ClassKey(SecurityComponentFactory::class)
    fun securityComponentFactory(app: AppComponent): Any =
        SecurityComponentFactory { router -> DaggerSecurityComponent.factory().create(app, router) }

    @Provides
    @IntoMap
    @ClassKey(SecretQuestionComponentFactory::class)
    fun secretQuestionComponentFactory(app: AppComponent): Any =
        SecretQuestionComponentFactory { router -> DaggerSecretQuestionComponent.factory().create(app, router) }

    /**
     * The params follow the router, as in the change password entry.
     */
    @Provides
    @IntoMap
    @ClassKey(SecretQuestionChoiceComponentFactory::class)
    fun secretQuestionChoiceComponentFactory(app: AppComponent): Any =
        SecretQuestionChoiceComponentFactory { router, params -> DaggerSecretQuestionChoiceComponent.factory().create(app, router, params) }

    @Provides
    @IntoMap
    @ClassKey(TwoFactorAuthenticationComponentFactory::class)
    fun twoFactorAuthenticationComponentFactory(app: AppComponent): Any =
        TwoFactorAuthenticationComponentFactory { router -> DaggerTwoFactorAuthenticationComponent.factory().create(app, router) }

    /**
     * Removing the second factor has its own key and component, separate from enabling it above.
     */
    @Provides
    @IntoMap
    @ClassKey(RemoveTwoFactoryAuthenticationComponentFactory::class)
    fun removeTwoFactoryAuthenticationComponentFactory(app: AppComponent): Any =
        RemoveTwoFactoryAuthenticationComponentFactory { router -> DaggerRemoveTwoFactoryAuthenticationComponent.factory().create(app, router) }

    /**
     * The type argument is passed through unchanged as the component's third create argument.
     */
    @Provides
    @IntoMap
    @ClassKey(BindEmailComponentFactory::class)
    fun bindEmailComponentFactory(app: AppComponent): Any =
        BindEmailComponentFactory { router, type -> DaggerBindEmailComponent.factory().create(app, router, type) }

    /**
     * Email confirmation takes the router and then the type, like the bind email entry.
     */
    @Provides
    @IntoMap
    @ClassKey(SendConfirmationEmailComponentFactory::class)
    fun sendConfirmationEmailComponentFactory(app: AppComponent): Any =
        SendConfirmationEmailComponentFactory { router, type -> DaggerSendConfirmationEmailComponent.factory().create(app, router, type) }

    /**
     * Phone change also takes the router and then the type.
     */
    @Provides
    @IntoMap
    @ClassKey(ChangePhoneNumberComponentFactory::class)
    fun changePhoneNumberComponentFactory(app: AppComponent): Any =
        ChangePhoneNumberComponentFactory { router, type -> DaggerChangePhoneNumberComponent.factory().create(app, router, type) }

    /**
     * Takes an operation rather than a type, after the router.
     */
    @Provides
    @IntoMap
    @ClassKey(CheckSmsCodeComponentFactory::class)
    fun checkSmsCodeComponentFactory(app: AppComponent): Any =
        CheckSmsCodeComponentFactory { router, operation -> DaggerCheckSmsCodeComponent.factory().create(app, router, operation) }

    /**
     * The SMS sending counterpart to the check entry above takes the router and then the type.
     */
    @Provides
    @IntoMap
    @ClassKey(SendConfirmationSMSComponentFactory::class)
    fun sendConfirmationSMSComponentFactory(app: AppComponent): Any =
        SendConfirmationSMSComponentFactory { router, type -> DaggerSendConfirmationSMSComponent.factory().create(app, router, type) }

    @Provides
    @IntoMap
    @ClassKey(ChangePasswordComponentFactory::class)
    fun changePasswordComponentFactory(app: AppComponent): Any =
        ChangePasswordComponentFactory { router, params -> DaggerChangePasswordComponent.factory().create(app, router, params) }

    /**
     * Takes one navigation object and no separate router.
     */
    @Provides
    @IntoMap
    @ClassKey(PasswordChangeComponentFactory::class)
    fun passwordChangeComponentFactory(app: AppComponent): Any =
        PasswordChangeComponentFactory { navigation -> DaggerPasswordChangeComponent.factory().create(app, navigation) }
}
